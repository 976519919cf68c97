/*
 * Supplies the main screen's two pages. The monitoring page reads RAM figures from ActivityManager
 * and storage figures from DeviceMemoryInfo, and shows each as text plus a percentage bar. It
 * reads them again whenever it is resumed or swiped into view. The tools page builds a
 * three-column grid of 18 ToolsColumn tiles from eight device settings, so the first eight tiles
 * start with their active icon and flag. The grid's behaviour is left to ToolsGridAdapter.
 */
package com.zenvetia.androidmanager.adapter;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvetia.androidmanager.MainActivity;
import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.model.ToolsColumn;
import com.zenvetia.androidmanager.utility.DeviceMemoryInfo;

import java.util.ArrayList;

/**
 * The main screen's pages, in the order of its tabs: 0 Monitoring, 1 Tools.
 */
public class TabAdapter extends FragmentPagerAdapter {

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the Tools page.
        return position == 0 ? new MonitoringFragment() : new ToolsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * RAM and internal storage in use, read again each time the page is shown.
     */
    public static class MonitoringFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.monitoring_page, container, false);
        }

        @Override
        public void onResume() {
            super.onResume();
            showUsage();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // FragmentPagerAdapter can resume the next page before it is seen, so the figures are
            // read again when the page becomes visible. The isResumed check keeps showUsage from
            // running before getView has a view.
            if (isVisibleToUser && isResumed()) {
                showUsage();
            }
        }

        private void showUsage() {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            // Used RAM is total minus available: a 4 GB total with 1 GB available shows 3 GB used
            // and a 75% bar.
            showLine(R.id.txtRam, R.id.pbRam, "RAM", memoryInfo.totalMem - memoryInfo.availMem, memoryInfo.totalMem);
            // The total is read once, so the used figure and the total shown come from the same
            // value.
            long total = DeviceMemoryInfo.getTotalInternalMemorySize();
            showLine(R.id.txtStorage, R.id.pbStorage, "Internal Storage",
                    total - DeviceMemoryInfo.getAvailableInternalMemorySize(), total);
        }

        /**
         * The percentage multiplies before dividing, in long arithmetic: 3 GB of 4 GB gives 75
         * rather than 0. The result stays within 0 to 100 as long as used is at most total.
         */
        private void showLine(int textId, int barId, String title, long used, long total) {
            ((TextView) getView().findViewById(textId)).setText(title + ": "
                    + Formatter.formatFileSize(getActivity(), used) + " / "
                    + Formatter.formatFileSize(getActivity(), total));
            // A total of 0 (no figures yet) shows an empty bar instead of dividing by zero.
            ((ProgressBar) getView().findViewById(barId)).setProgress(total == 0 ? 0 : (int) (used * 100 / total));
        }
    }

    /**
     * The 18 tool tiles in id order. Toggles 1-8 start in the device's current state.
     */
    public static class ToolsFragment extends Fragment {
        /**
         * TITLES and ICONS are indexed together, and so are the eight ACTIVE_ICONS. Tile i gets id
         * i+1, so Bluetooth is 1 and System Info is 18.
         */
        private static final String[] TITLES = {"Bluetooth", "Wi-Fi", "Mobile Data", "Sync", "GPS",
                "Rotate", "Vibrate", "Airplane Mode", "Brightness", "Sleep", "Volume", "Ringer",
                "Uninstall", "Backup & Restore", "Battery", "Cache Clear", "System Clean", "System Info"};
        /**
         * Only the eight toggles have an active icon; this matches the eight entries of states in
         * getTools.
         */
        private static final int[] ACTIVE_ICONS = {R.drawable.bluetooth_active, R.drawable.wifi_active,
                R.drawable.network_norm, R.drawable.sync_active, R.drawable.gps_active,
                R.drawable.rotate_active, R.drawable.vibrate_active, R.drawable.airmode_active};
        private static final int[] ICONS = {R.drawable.bluetooth_norm, R.drawable.wifi_norm,
                R.drawable.network_norm_ac, R.drawable.sync_norm, R.drawable.gps_norm,
                R.drawable.rotate_normal, R.drawable.vibrate_norm, R.drawable.airmode_norm,
                R.drawable.tool_brightness, R.drawable.tool_sleep, R.drawable.tool_volume,
                R.drawable.tool_ringer, R.drawable.tool_uninstall, R.drawable.tool_backup,
                R.drawable.tool_battery, R.drawable.tool_cache, R.drawable.tool_clean, R.drawable.tool_info};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The cast requires the host activity to be MainActivity. Its support FragmentManager
            // and the activity itself are both handed to ToolsGridAdapter.
            MainActivity activity = (MainActivity) getActivity();
            GridView grid = new GridView(activity);
            grid.setNumColumns(3);
            grid.setAdapter(new ToolsGridAdapter(activity, getTools(), activity.getSupportFragmentManager(), activity));
            return grid;
        }

        private ArrayList<ToolsColumn> getTools() {
            Context context = getActivity();
            ContentResolver cr = context.getContentResolver();
            // getDefaultAdapter returns null on a device without Bluetooth, and that counts as
            // off.
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            // The order must match TITLES: Bluetooth, Wi-Fi, mobile data, sync, GPS, rotation,
            // haptic feedback, airplane mode. A missing setting reads as 0, which counts as off.
            boolean[] states = {
                    bluetooth != null && bluetooth.isEnabled(),
                    ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled(),
                    ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled(),
                    ContentResolver.getMasterSyncAutomatically(),
                    ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER),
                    Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0) == 1,
                    Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1,
                    Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) == 1};
            ArrayList<ToolsColumn> tools = new ArrayList<>();
            for (int i = 0; i < TITLES.length; i++) {
                // Tiles from index 8 on have no state, so active is false and they take their
                // plain ICONS entry; Brightness at index 8 gets tool_brightness.
                boolean active = i < states.length && states[i];
                tools.add(new ToolsColumn(i + 1, TITLES[i], active ? ACTIVE_ICONS[i] : ICONS[i], active));
            }
            return tools;
        }
    }
}
