/*
 * Robolectric tests of the battery usage screen. Before each test four packages are installed and
 * five processes are set on the shadow ActivityManager. DeviceMemoryShadow makes each process's
 * memory equal its pid, so the expected order follows from the pids. The first test checks which
 * processes are listed, their order and checked state, and that a row's action kills its package's
 * background processes and drops the row. The second checks that the Other button starts power
 * usage only when something resolves it.
 */
package com.zenvetia.androidmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.widget.ListView;

import com.zenvetia.androidmanager.process.TaskInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Registers the shadow so every ActivityManager in these tests uses its getProcessMemoryInfo.
 */
@Config(shadows = BatteryTest.DeviceMemoryShadow.class)
public class BatteryTest extends AppTestCase {

    /** Stands in for the device: each process's total PSS, in KB, is its pid. */
    @Implements(ActivityManager.class)
    public static class DeviceMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Only otherPss is set, so getTotalPss, which adds the PSS parts, returns the pid;
            // e.g. pid 900 gives 900. Only pids[0] is read, which fits callers that ask for one
            // pid.
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.otherPss = pids[0];
            return new Debug.MemoryInfo[]{info};
        }
    }

    private ActivityManager am;

    /**
     * A process record with a name, a pid and an importance; the null argument is its package
     * list.
     */
    private static RunningAppProcessInfo process(String name, int pid, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, null);
        info.importance = importance;
        return info;
    }

    @Before
    public void runProcesses() {
        // com.example.gone is not among these, so its process finds no app and is expected to drop
        // out.
        for (String name : new String[]{"com.example.small", "com.example.big", "com.example.hidden", "com.android.phone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // "com.example.big:remote" maps to com.example.big by the part before ':'. By memory, the
        // listed rows come out 900, 300, 100.
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.small", 100, RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.example.big:remote", 900, RunningAppProcessInfo.IMPORTANCE_SERVICE),
                process("com.example.hidden", 500, RunningAppProcessInfo.IMPORTANCE_VISIBLE),
                process("com.example.gone", 700, RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
                process("com.android.phone", 300, RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE)));
    }

    private ArrayList<TaskInfo> rows(ListView list) {
        ArrayList<TaskInfo> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((TaskInfo) list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void listsAppProcessesLargestFirstWithCoreOnesUnchecked() throws Exception {
        BatteryUsageActivity activity = Robolectric.setupActivity(BatteryUsageActivity.class);
        ListView list = activity.findViewById(R.id.lvBatteryUsage);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        ArrayList<TaskInfo> rows = rows(list);
        // Three rows, big, phone and small; hidden, though installed, is not shown, and neither is
        // gone.
        assertEquals(3, rows.size());
        assertEquals("com.example.big", rows.get(0).getPackageName());
        assertEquals(900, rows.get(0).getMem());
        assertEquals("com.android.phone", rows.get(1).getPackageName());
        assertFalse(rows.get(1).isChecked());
        assertTrue(rows.get(2).isChecked());

        list.getChildAt(0).findViewById(R.id.btAction).performClick();
        // getBackgroundPackage returns the package last passed to killBackgroundProcesses, so this
        // checks that the row's action killed com.example.big; the row is then removed.
        assertEquals("com.example.big", shadowOf(am).getBackgroundPackage());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void otherOpensPowerUsageOnlyWhereADeviceHasIt() throws Exception {
        BatteryUsageActivity activity = Robolectric.setupActivity(BatteryUsageActivity.class);
        activity.findViewById(R.id.btOther).performClick();
        // With nothing resolving ACTION_POWER_USAGE_SUMMARY, the click must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo summary = new ResolveInfo();
        summary.activityInfo = new ActivityInfo();
        summary.activityInfo.packageName = "com.android.settings";
        summary.activityInfo.name = "PowerUsageSummary";
        // Once an activity resolves the intent, the same click is expected to start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), summary);
        activity.findViewById(R.id.btOther).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
