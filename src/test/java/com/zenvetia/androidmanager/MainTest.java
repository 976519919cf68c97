/*
 * Checks MainActivity's two tabs, its monitoring figures and its Tools grid under Robolectric.
 * startMain builds the activity and keeps the first GridView in its view tree. The tile, tap and
 * dialog helpers read that grid's adapter, click a freshly built row view, or fetch a dialog
 * fragment's dialog by tag. Because startMain reassigns both fields, a test that restarts the
 * activity gets helpers bound to the new one. Device state such as settings, memory and audio is
 * set before startMain, so the screen reads it on creation.
 */
package com.zenvetia.androidmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import adsconfig.AdsConfigServer;
import com.sun.net.httpserver.HttpServer;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.model.ToolsColumn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

public class MainTest extends AppTestCase {
    private MainActivity main;
    private GridView grid;

    private void startMain() {
        main = Robolectric.setupActivity(MainActivity.class);
        // The first GridView found is taken to be the Tools grid.
        grid = find(main.getWindow().getDecorView(), GridView.class, new ArrayList<>()).get(0);
    }

    private ToolsColumn tile(int position) {
        return (ToolsColumn) grid.getAdapter().getItem(position);
    }

    private void tap(int position) {
        // A null convertView makes the adapter build a new row each time, so the click reaches the
        // listener that row carries; idling the main looper then runs whatever the click posted.
        grid.getAdapter().getView(position, null, grid).performClick();
        ShadowLooper.idleMainLooper();
    }

    private <T> T dialog(String tag) {
        // The unchecked generic return lets callers assign the dialog to the type they expect; a
        // wrong type fails with ClassCastException at the assignment, and an unknown tag with
        // NullPointerException on getDialog.
        return (T) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void swipingSelectsTheTabAndSelectingATabShowsItsPage() {
        startMain();
        ActionBar bar = main.getSupportActionBar();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals("Monitoring", bar.getTabAt(0).getText());
        assertEquals("Tools", bar.getTabAt(1).getText());
        // The pager and the action bar tabs must follow each other both ways: a page change moves
        // the selected tab, and a tab selection moves the page.
        pager.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());
        bar.selectTab(bar.getTabAt(0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void monitoringShowsMemoryAndStorageInUse() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3,000,000,000 of 4,000,000,000 bytes are in use, so the label reads 3.00 GB / 4.00 GB
        // and the bar 75.
        memory.totalMem = 4000000000L;
        memory.availMem = 1000000000L;
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // ShadowStatFs counts 4096-byte blocks: 1000 blocks are 4,096,000 bytes, shown as 4.10 MB,
        // and the 200 used blocks are 819,200 bytes, shown as 819 kB, which is 20 percent.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 800, 800);
        startMain();
        TextView ram = main.findViewById(R.id.txtRam);
        assertEquals("RAM: 3.00 GB / 4.00 GB", ram.getText().toString());
        assertEquals(75, ((ProgressBar) main.findViewById(R.id.pbRam)).getProgress());
        assertEquals("Internal Storage: 819 kB / 4.10 MB", ((TextView) main.findViewById(R.id.txtStorage)).getText().toString());
        assertEquals(20, ((ProgressBar) main.findViewById(R.id.pbStorage)).getProgress());
    }

    @Test
    public void actionItemClickedRunsTheClickOnceAfterTheAd() throws Exception {
        startMain();
        AtomicInteger runs = new AtomicInteger();
        // With no ad config loaded, the click runs at once.
        main.actionItemClicked(runs::incrementAndGet);
        assertEquals(1, runs.get());

        // The served config is fetched and the test waits until the session holds it, so the next
        // MainActivity takes the ad path; the server is no longer needed after that.
        HttpServer server = AdsConfigServer.start();
        AdsAssistants assistants = new AdsAssistants(main);
        assistants.prepareAdsConfig();
        idleUntil(() -> assistants.getSessionAdsObj() != null);
        server.stop(0);
        // Restarting replaces main and grid with an activity that reads the loaded config.
        startMain();
        main.actionItemClicked(runs::incrementAndGet);
        // With an ad configured, the click is deferred: the count is still 1, and only after two
        // main-looper passes has it run exactly once more.
        assertEquals(1, runs.get());
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals(2, runs.get());
    }

    @Test
    public void togglesFlipTheirSettingAndIconBothWays() {
        ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // Rotation is switched on first, so tile 5 starts active and its toggle runs from on to
        // off.
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        startMain();
        assertEquals(R.drawable.wifi_active, tile(1).getIcon());
        assertEquals(R.drawable.rotate_active, tile(5).getIcon());
        assertEquals(R.drawable.vibrate_norm, tile(6).getIcon());
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each supplier reads the state behind tiles 0 to 7 in grid order; tiles 2 and 4 are read
        // through their own isActive flag.
        List<BooleanSupplier> states = Arrays.asList(
                () -> BluetoothAdapter.getDefaultAdapter().isEnabled(),
                wifi::isWifiEnabled,
                () -> tile(2).isActive(),
                ContentResolver::getMasterSyncAutomatically,
                () -> tile(4).isActive(),
                () -> Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0) == 1,
                () -> Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1,
                () -> Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        // Each tile is tapped twice: the first tap must flip state and icon, the second must
        // restore both, so every setting ends as it began.
        for (int position = 0; position < states.size(); position++) {
            boolean before = states.get(position).getAsBoolean();
            int icon = tile(position).getIcon();
            tap(position);
            // This SDK has no hidden mobile data call, so that tile keeps its state and icon.
            boolean applied = position != 2;
            // For example, a tile starting off with applied true must read on; tile 2, with
            // applied false, must read as before.
            assertEquals("tile " + position, before != applied, states.get(position).getAsBoolean());
            assertEquals(applied, icon != tile(position).getIcon());
            tap(position);
            assertEquals(before, states.get(position).getAsBoolean());
            assertEquals(icon, tile(position).getIcon());
        }
        // One of the eight taps also starts the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void dialogsOpenOnTheCurrentValueAndWriteTheSetting() {
        ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        AudioManager audio = (AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        startMain();

        // Tile 8's dialog must open on the stored brightness of 100, and moving its SeekBar must
        // write the setting straight away.
        tap(8);
        SeekBar brightness = find(((AlertDialog) dialog("brt")).getWindow().getDecorView(), SeekBar.class, new ArrayList<>()).get(0);
        assertEquals(100, brightness.getProgress());
        brightness.setProgress(200);
        assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));

        tap(9);
        AlertDialog sleep = dialog("sleep");
        // The 60000 ms timeout sits at list position 2, and position 4 stands for 300000 ms.
        assertEquals(2, sleep.getListView().getCheckedItemPosition());
        sleep.getListView().performItemClick(null, 4, 4);
        assertEquals(300000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));

        tap(10);
        // The volume dialog's second SeekBar drives the music stream, starts at its volume of 5
        // and spans up to 15.
        SeekBar media = find(((AlertDialog) dialog("volume")).getWindow().getDecorView(), SeekBar.class, new ArrayList<>()).get(1);
        assertEquals(5, media.getProgress());
        assertEquals(15, media.getMax());
        media.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        tap(11);
        AlertDialog ringer = dialog("ringer");
        // List positions do not follow the ringer constants: position 1 shows RINGER_MODE_VIBRATE
        // and position 2 selects RINGER_MODE_SILENT.
        assertEquals(1, ringer.getListView().getCheckedItemPosition());
        ringer.getListView().performItemClick(null, 2, 2);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void aScreenTileStartsItsActivity() {
        startMain();
        // Tile 17 must start SystemInfoActivity by its class name.
        tap(17);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemInfoActivity.class.getName(), started.getComponent().getClassName());
    }
}
