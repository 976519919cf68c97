/*
 * Checks SystemInfoActivity's rows against device facts set through Robolectric shadows: the
 * model, NFC and Bluetooth features, a gravity sensor, and the block counts of internal storage
 * and the card. rows builds a new activity on each call, so a change made between calls shows in
 * the second result.
 */
package com.zenvetia.androidmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ListView;

import com.zenvetia.androidmanager.model.SystemInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

public class SystemInfoTest extends AppTestCase {

    /**
     * Maps each row's title to its feature text in list order; a repeated title would keep only
     * its last row.
     */
    private static Map<String, String> rows() {
        SystemInfoActivity activity = Robolectric.setupActivity(SystemInfoActivity.class);
        ListView list = activity.findViewById(R.id.lvSysInfolist);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SystemInfo info = (SystemInfo) list.getAdapter().getItem(i);
            rows.put(info.getTitle(), info.getFeature());
        }
        return rows;
    }

    @Test
    public void rowsShowTheDeviceAsTheSystemReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("Test Phone");
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, false);
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        // 2000 blocks of 4096 bytes are 8,192,000 bytes; the expected text comes from Formatter
        // itself, so the test does not fix the units shown.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 0, 0);
        File card = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(card, 500, 0, 0);

        Map<String, String> rows = rows();
        assertEquals("Test Phone", rows.get("Model"));
        assertEquals("Supported", rows.get("NFC"));
        assertEquals("Not Supported", rows.get("Bluetooth"));
        assertEquals("Supported", rows.get("Gravity Sensor"));
        // No pressure sensor was added, so it must read Not Supported.
        assertEquals("Not Supported", rows.get("Pressure Sensor"));
        assertEquals(Formatter.formatFileSize(context, 2000 * 4096L), rows.get("ROM"));
        assertEquals(Formatter.formatFileSize(context, 500 * 4096L), rows.get("SD Card"));

        // Once the card directory is gone, the SD Card row must be left out altogether rather than
        // shown empty.
        card.delete();
        assertFalse(rows().containsKey("SD Card"));
    }
}
