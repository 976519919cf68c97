/*
 * Backs a grid of tool tiles from a list of ToolsColumn items and routes every tile tap through
 * one onClick. getView inflates or recycles a row, shows the item's icon and title, and stores the
 * list position in the view id. onClick reads that id back and switches on the item's own id: ids
 * 1–8 toggle a device setting, update the tile's icon and call notifyDataSetChanged; ids 9–12 show
 * a dialog through the FragmentManager; ids 13–18 open an activity through actionWithAds. The
 * tools list is changed in place, so icon and active-flag changes stay in the caller's model.
 */
package com.zenvetia.androidmanager.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.androidmanager.BackupRestoreActivity;
import com.zenvetia.androidmanager.BatteryUsageActivity;
import com.zenvetia.androidmanager.CacheClearActivity;
import com.zenvetia.androidmanager.MainActivity;
import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.SystemCleanActivity;
import com.zenvetia.androidmanager.SystemInfoActivity;
import com.zenvetia.androidmanager.UninstallActivity;
import com.zenvetia.androidmanager.dialog.BrightnessDialog;
import com.zenvetia.androidmanager.dialog.RingerDialog;
import com.zenvetia.androidmanager.dialog.SleepDialog;
import com.zenvetia.androidmanager.dialog.VolumeDialog;
import com.zenvetia.androidmanager.model.ToolsColumn;
import com.zenvetia.androidmanager.utility.ActionClickItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

public class ToolsGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<ToolsColumn> tools;
    /**
     * Fetched once here; id 1 reads its live state on every tap rather than trusting the tile's
     * flag.
     */
    private BluetoothAdapter bAdapter;
    private WifiManager wifiManager;
    /**
     * Hosts the dialogs shown for ids 9–12.
     */
    private FragmentManager fm;
    /**
     * Receives the ad-gated launches; activities started through it return their result there with
     * request code 11.
     */
    private MainActivity mainActivity;

    /**
     * The context is used for inflation, system services, settings writes and activity launches,
     * so it must be able to start activities.
     */
    public ToolsGridAdapter(Context context, ArrayList<ToolsColumn> tools,
                           FragmentManager fm, MainActivity mainActivity) {
        this.context = context;
        this.tools = tools;
        this.fm = fm;
        this.bAdapter = BluetoothAdapter.getDefaultAdapter();
        this.wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public ToolsColumn getItem(int pos) {
        return tools.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder holder;
        // A null convertView means a fresh row, so the holder is built and cached in the tag; a
        // recycled row reuses its holder and skips findViewById.
        if (convertView == null) {
            // attachToRoot is false because the grid attaches the row itself, while root still
            // supplies layout params.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.tools_grid_row, root, false);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.imgTools);
            holder.txt = convertView
                    .findViewById(R.id.txtToolsTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ToolsColumn cl = tools.get(position);
        holder.img.setImageResource(cl.getIcon());
        holder.txt.setText(cl.getTitle());
        // The view id carries the list position so onClick can find the item
        convertView.setId(position);
        // The adapter is the listener for every row, so onClick must tell tiles apart by the id
        // set just above.
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The id is rewritten on every bind, so a recycled view always maps to the position it
        // currently shows.
        int pos = v.getId();
        // Switching on the model's id rather than the position keeps each action tied to its tool
        // even if the tiles are reordered.
        switch (tools.get(pos).getId()) {

            case 1:
                // The icon is set from the requested state at once, not from a confirmed change of
                // the radio.
                if (bAdapter.isEnabled()) {
                    bAdapter.disable();
                    tools.get(pos).setIcon(R.drawable.bluetooth_norm);
                } else {
                    bAdapter.enable();
                    tools.get(pos).setIcon(R.drawable.bluetooth_active);
                }

                // Makes the grid call getView again so the swapped icon appears.
                notifyDataSetChanged();
                break;

            case 2:
                // Like id 1, direction comes from the live Wi-Fi state, and the icon follows the
                // requested state.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    tools.get(pos).setIcon(R.drawable.wifi_norm);
                } else {
                    wifiManager.setWifiEnabled(true);
                    tools.get(pos).setIcon(R.drawable.wifi_active);
                }
                notifyDataSetChanged();
                break;

            case 3:
                // Ids 3–8 take their direction from the tile's isActive flag, not from the system.
                // Mobile data flips it only when the hidden call succeeds; ids 4–8 flip it even if
                // the setting change fails or the user cancels.
                if (tools.get(pos).isActive()) {
                    // Example: flag true, the call returns false, so flag and icon stay as they
                    // were and the redraw below shows no change.
                    if (setMobileDataEnabled(context, false)) {
                        tools.get(pos).setActive(false);
                        tools.get(pos).setIcon(R.drawable.network_norm_ac);
                    }
                } else if (setMobileDataEnabled(context, true)) {
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.network_norm);
                }
                notifyDataSetChanged();
                break;

            case 4:
                if (tools.get(pos).isActive()) {
                    // Turns automatic sync on or off for all accounts at once, not for one
                    // account.
                    ContentResolver.setMasterSyncAutomatically(false);
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.sync_norm);
                } else {
                    ContentResolver.setMasterSyncAutomatically(true);
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.sync_active);
                }
                notifyDataSetChanged();
                break;

            case 5:

                // Both branches open the same location settings screen, so the direction only
                // decides the stored flag and icon.
                if (tools.get(pos).isActive()) {
                    ShowDisableAlert();
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.gps_norm);
                } else {
                    ShowGPSAlert();
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.gps_active);
                }

                notifyDataSetChanged();
                break;

            case 6:
                if (tools.get(pos).isActive()) {
                    // ACCELEROMETER_ROTATION 0 locks the orientation and 1 enables auto-rotate;
                    // writing Settings.System needs the app to hold write-settings permission.
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0);
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.rotate_normal);
                } else {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 1);
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.rotate_active);
                }
                notifyDataSetChanged();
                break;

            case 7:
                if (tools.get(pos).isActive()) {
                    // HAPTIC_FEEDBACK_ENABLED uses 0 for off and 1 for on.
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.vibrate_norm);
                } else {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.vibrate_active);
                }
                notifyDataSetChanged();
                break;

            case 8:
                if (tools.get(pos).isActive()) {
                    DisableAurplaneMode();
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.airmode_norm);

                } else {
                    EnableAurplaneMode();
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.airmode_active);
                }
                notifyDataSetChanged();
                break;

            case 9:
                // Each dialog gets its own tag in the FragmentManager; these tiles change no model
                // state, so no redraw follows.
                new BrightnessDialog().show(fm, "brt");
                break;

            case 10:
                new SleepDialog().show(fm, "sleep");

                break;

            case 11:
                new VolumeDialog().show(fm, "volume");
                break;

            case 12:
                new RingerDialog().show(fm, "ringer");
                break;

            case 13:

                // Ids 13–18 differ only in the activity class handed to actionWithAds.
                actionWithAds(new Intent(context, UninstallActivity.class));
                break;

            case 14:
                actionWithAds(new Intent(context, BackupRestoreActivity.class));
                break;

            case 15:
                actionWithAds(new Intent(context, BatteryUsageActivity.class));
                break;

            case 16:
                actionWithAds(new Intent(context, CacheClearActivity.class));
                break;

            case 17:
                actionWithAds(new Intent(context, SystemCleanActivity.class));
                break;

            case 18:
                actionWithAds(new Intent(context, SystemInfoActivity.class));
                break;


            default:
                break;
        }
    }

    /**
     * nextInt(max - min + 1) is nextInt(11), so the result lies in 0..10 inclusive.
     */
    private int getRandomNumber() {
        int min = 0;
        int max = 10;
        return new Random().nextInt((max - min) + 1) + min;
    }

    // Roughly one launch in three goes through the main activity's ad flow
    private void actionWithAds(final Intent intent) {
        // Of the 11 equally likely values, 0, 3, 6 and 9 pass, so the ad path runs with
        // probability 4/11, about 36%.
        if (getRandomNumber() % 3 == 0) {
            // The launch is wrapped in a callback so MainActivity decides when it runs; the other
            // path starts the activity straight from the context with no result.
            mainActivity.actionItemClicked(new ActionClickItem() {
                @Override
                public void runClick() {
                    mainActivity.startActivityForResult(intent, 11);
                }
            });
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Writes the global airplane flag, then broadcasts the change with state true; if either step
     * throws, the exception is printed and the system airplane-mode settings screen opens instead.
     */
    private void EnableAurplaneMode() {
        try {
            Settings.Global.putInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 1);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", true);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        }

    }

    /**
     * Mirror of EnableAurplaneMode with 0 and state false, and the same fallback to the settings
     * screen.
     */
    private void DisableAurplaneMode() {
        try {
            Settings.Global.putInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", false);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        }

    }

    /**
     * Opens the location settings screen directly and shows no dialog; the user makes the change
     * there.
     */
    private void ShowGPSAlert() {

        context.startActivity(new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));


    }

    /**
     * Identical to ShowGPSAlert; the screen offers both turning location on and off.
     */
    private void ShowDisableAlert() {

        context.startActivity(new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

    }

    // Calls the hidden ConnectivityManager.setMobileDataEnabled via reflection; false when it fails
    private boolean setMobileDataEnabled(Context context, boolean enabled) {
        try {
            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks the method up by name with a primitive boolean parameter, makes it accessible
            // and invokes it on the system ConnectivityManager; a missing method or a rejected
            // call lands in the catch.
            final Method setMobileDataEnabledMethod = ConnectivityManager.class
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);

            setMobileDataEnabledMethod.invoke(conman, enabled);
            return true;
        } catch (Exception e) {
            // Failures are logged and reported to the caller, which then leaves its flag alone.
            // String.valueOf turns a null message into "null".
            Log.d("NTT", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Caches the icon and title views of one recycled row so getView finds them without a lookup.
     */
    private class ViewHolder {
        ImageView img;
        TextView txt;
    }

}
