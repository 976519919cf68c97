/*
 * Shows a list of device facts: model, version, screen resolution, network type, core count, RAM,
 * internal and external storage sizes, and support for hardware features and sensors. onCreate
 * caches the PackageManager and SensorManager, sets up the toolbar and, when a session ads object
 * exists, an ad banner. onResume then rebuilds the rows through GetSysInfo and binds them with
 * DisplayList, so every value is read again each time the screen comes back to the foreground.
 * Each row pairs a title with a text value, mostly produced by SystemUtil and DeviceMemoryInfo.
 * The toolbar up arrow and the back key both close the screen with a slide transition.
 */
package com.zenvetia.androidmanager;

import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvetia.androidmanager.adapter.SystemInfoAdapter;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsObj;
import com.zenvetia.androidmanager.model.SystemInfo;
import com.zenvetia.androidmanager.utility.DeviceMemoryInfo;
import com.zenvetia.androidmanager.utility.SystemUtil;

import java.io.File;
import java.util.ArrayList;

public class SystemInfoActivity extends AppCompatActivity {

    /**
     * Shows one row per SystemInfo entry and gets a new adapter on every resume.
     */
    private ListView lvSysInfolist;
    private SystemInfoAdapter adapter;
    /**
     * Rows in display order; GetSysInfo replaces this with a fresh list before each DisplayList
     * call.
     */
    private ArrayList<SystemInfo> infoList;

    /**
     * Set in onCreate and read by getNetworks and the feature checks in GetSysInfo. onResume
     * always follows onCreate, so both managers are set before they are used.
     */
    private PackageManager pm;
    private SensorManager mSensorManager;
    private AdsObj adsObj;
    private AdsAssistants adsAssistants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_info_layout);

        pm = getApplicationContext().getPackageManager();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lvSysInfolist = findViewById(R.id.lvSysInfolist);
        initToolbar();

        /** Create Ads Component **/
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        // A banner is created only when a session ads object exists; with none, linear_ads keeps
        // the visibility the layout gives it.
        if (adsObj != null) {
            // Only the exact value ADMOB selects the AdMob banner with its configured unit. Any
            // other value shows a StartApp banner instead.
            if (adsObj.getCurrentActivatedAds().equals("ADMOB")) {
                LinearLayout linearAds = findViewById(R.id.linear_ads);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createAdmobBanner(linearAds, adsObj.getADS_ADMOB_BANNER());
            } else {
                LinearLayout linearAds = findViewById(R.id.linear_ads);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createStartAppBanner(linearAds);
            }
        }
    }

    /**
     * Makes the layout toolbar the action bar and enables its up arrow, whose clicks reach
     * onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("System Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GetSysInfo must run first because DisplayList hands the current infoList to the adapter.
        // In the reverse order the first resume would bind a null list and later resumes the
        // previous one.
        GetSysInfo();
        DisplayList();
    }

    /**
     * Builds a new adapter over infoList rather than updating the old one, so the list view always
     * shows the latest GetSysInfo result.
     */
    private void DisplayList() {
        adapter = new SystemInfoAdapter(this, infoList);
        lvSysInfolist.setAdapter(adapter);
    }

    /**
     * Returns GSM, CDMA or Not Supported from PackageManager feature flags. GSM is checked first,
     * so a device reporting both gives GSM. A device with telephony but neither sub-feature, or
     * without telephony at all, gives Not Supported.
     */
    private String getNetworks() {
        String networks = "Not Supported";
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) {
                networks = "GSM";
            } else {
                if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)) {
                    networks = "CDMA";
                }
            }
        }
        return networks;
    }

    /**
     * Rebuilds infoList from scratch in a fixed order: the device summary, then storage, then one
     * row per feature or sensor. That order is the on-screen order. Features checked through the
     * PackageManager come first, followed by sensors queried through the SensorManager.
     */
    private void GetSysInfo() {
        infoList = new ArrayList<>();

        SystemInfo getModel = new SystemInfo();
        getModel.setTitle("Model");
        getModel.setFeature(SystemUtil.getModel());
        infoList.add(getModel);

        SystemInfo getVersion = new SystemInfo();
        getVersion.setTitle("Version");
        getVersion.setFeature(SystemUtil.getVersion());
        infoList.add(getVersion);

        SystemInfo getResolution = new SystemInfo();
        getResolution.setTitle("Resulation");
        getResolution.setFeature(SystemUtil.getDeviceResulation(this));
        infoList.add(getResolution);

        SystemInfo getNetwork = new SystemInfo();
        getNetwork.setTitle("Networks");
        getNetwork.setFeature(getNetworks());
        infoList.add(getNetwork);

        SystemInfo getCpuInfo = new SystemInfo();
        getCpuInfo.setTitle("CPU Info");
        // The core count gets a fixed suffix, so 8 becomes "8 Core".
        getCpuInfo.setFeature(SystemUtil.GetNumberOfCores() + " Core");
        infoList.add(getCpuInfo);

        SystemInfo getRam = new SystemInfo();
        getRam.setTitle("RAM");
        // Formatter.formatFileSize turns the raw byte count into a short localized size in units
        // such as MB or GB.
        getRam.setFeature(Formatter.formatFileSize(this, SystemUtil.getTotalMemory()));
        infoList.add(getRam);

        SystemInfo getRom = new SystemInfo();
        getRom.setTitle("ROM");
        getRom.setFeature(Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize()));
        infoList.add(getRom);

        // Each entry that is non-empty, exists and has a File.length() above zero adds its own SD
        // Card row. Two qualifying paths give two rows with the same title, and none gives no SD
        // Card row.
        String[] extCardDircs = DeviceMemoryInfo.getStorageDirectories();
        for (int i = 0; i < extCardDircs.length; i++) {
            if (!TextUtils.isEmpty(extCardDircs[i])) {
                File dir = new File(extCardDircs[i]);
                if (dir.exists() && dir.length() > 0) {
                    SystemInfo getSDcard = new SystemInfo();
                    getSDcard.setTitle("SD Card");
                    getSDcard.setFeature(Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalExternalMemorySize(dir)));
                    infoList.add(getSDcard);
                }
            }
        }

        SystemInfo getBluetooth = new SystemInfo();
        getBluetooth.setTitle("Bluetooth");
        getBluetooth.setFeature(SystemUtil.getBluetoothSupport(pm));
        infoList.add(getBluetooth);

        SystemInfo getWiFi = new SystemInfo();
        getWiFi.setTitle("WiFi");
        getWiFi.setFeature(SystemUtil.getWiFiSupport(pm));
        infoList.add(getWiFi);

        SystemInfo getGPS = new SystemInfo();
        getGPS.setTitle("GPS");
        getGPS.setFeature(SystemUtil.getGPSSupport(pm));
        infoList.add(getGPS);

        SystemInfo getLiveWallpapers = new SystemInfo();
        getLiveWallpapers.setTitle("Live Wallpapers");
        getLiveWallpapers.setFeature(SystemUtil.getLiveWallpapersSupport(pm));
        infoList.add(getLiveWallpapers);

        SystemInfo getLiveMicroPhone = new SystemInfo();
        getLiveMicroPhone.setTitle("Microphone");
        getLiveMicroPhone.setFeature(SystemUtil.getLiveMicrophoneSupport(pm));
        infoList.add(getLiveMicroPhone);

        SystemInfo GetAcceleratorMeter = new SystemInfo();
        GetAcceleratorMeter.setTitle("Accelerometer Sensor");
        GetAcceleratorMeter.setFeature(SystemUtil.getLiveAcceleratorMeterSupport(pm));
        infoList.add(GetAcceleratorMeter);

        SystemInfo GetBarometer = new SystemInfo();
        GetBarometer.setTitle("Barometer Sensor");
        GetBarometer.setFeature(SystemUtil.getBarometerSupport(pm));
        infoList.add(GetBarometer);

        SystemInfo GetCompass = new SystemInfo();
        GetCompass.setTitle("Compass Sensor");
        GetCompass.setFeature(SystemUtil.getCompassSupport(pm));
        infoList.add(GetCompass);

        SystemInfo GetGyroscope = new SystemInfo();
        GetGyroscope.setTitle("Gyroscope Sensor");
        GetGyroscope.setFeature(SystemUtil.getGyscopeSupport(pm));
        infoList.add(GetGyroscope);

        SystemInfo GetLights = new SystemInfo();
        GetLights.setTitle("Light Sensor");
        GetLights.setFeature(SystemUtil.getLightsSupport(pm));
        infoList.add(GetLights);

        SystemInfo GetProximity = new SystemInfo();
        GetProximity.setTitle("Proximity Sensor");
        GetProximity.setFeature(SystemUtil.getProximitySupport(pm));
        infoList.add(GetProximity);

        SystemInfo GetStepCounter = new SystemInfo();
        GetStepCounter.setTitle("Step Counter Sensor");
        GetStepCounter.setFeature(SystemUtil.getStepCounterSupport(pm));
        infoList.add(GetStepCounter);

        SystemInfo GetStepDetector = new SystemInfo();
        GetStepDetector.setTitle("Step Detector Sensor");
        GetStepDetector.setFeature(SystemUtil.getStepDetectorSupport(pm));
        infoList.add(GetStepDetector);

        SystemInfo GetNFC = new SystemInfo();
        GetNFC.setTitle("NFC");
        GetNFC.setFeature(SystemUtil.getNFCSupport(pm));
        infoList.add(GetNFC);

        SystemInfo GetMagneticField = new SystemInfo();
        GetMagneticField.setTitle("Magnetic Field");
        // From here on the checks take the SensorManager instead of the PackageManager.
        GetMagneticField.setFeature(SystemUtil.getMagneticFieldSupport(mSensorManager));
        infoList.add(GetMagneticField);

        SystemInfo LinearAcceleration = new SystemInfo();
        LinearAcceleration.setTitle("Linear Acceleration Sensor");
        LinearAcceleration.setFeature(SystemUtil.getLinearAccelerationSupport(mSensorManager));
        infoList.add(LinearAcceleration);

        SystemInfo Orientation = new SystemInfo();
        Orientation.setTitle("Orientation Sensor");
        Orientation.setFeature(SystemUtil.getOrientationSupport(mSensorManager));
        infoList.add(Orientation);

        SystemInfo Pressure = new SystemInfo();
        Pressure.setTitle("Pressure Sensor");
        Pressure.setFeature(SystemUtil.getPressureSupport(mSensorManager));
        infoList.add(Pressure);

        SystemInfo RotationVector = new SystemInfo();
        RotationVector.setTitle("Rotation Vector Sensor");
        RotationVector.setFeature(SystemUtil.getRotationVectorSupport(mSensorManager));
        infoList.add(RotationVector);

        SystemInfo Temparature = new SystemInfo();
        Temparature.setTitle("Temparature Sensor");
        Temparature.setFeature(SystemUtil.getTemparatureSupport(mSensorManager));
        infoList.add(Temparature);

        SystemInfo Gravity = new SystemInfo();
        Gravity.setTitle("Gravity Sensor");
        Gravity.setFeature(SystemUtil.getGravitySupport(mSensorManager));
        infoList.add(Gravity);
    }

    /**
     * The up arrow finishes the screen with a slide-in-left, slide-out-right transition. Other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Back key presses are consumed here and close the screen the same way as the up arrow. Other
     * keys pass to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
