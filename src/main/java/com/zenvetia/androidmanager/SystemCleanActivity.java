/*
 * Shows nine cleanup categories and clears the checked ones. onResume fills sysList with
 * zero-count placeholders, then SystemInfoTask measures each category off the main thread,
 * replaces the list contents and decides which items start checked. The clean button runs
 * SysInfoClearTask, which walks the shared sysList, dispatches each checked item's id to a helper
 * or provider call, and always ends by rerunning SystemInfoTask so the counts refresh. Every list
 * rebuild creates a new SysCleanAdapter over the same sysList. A StartApp or AdMob banner is added
 * when the session holds an ad config.
 */
package com.zenvetia.androidmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvetia.androidmanager.adapter.SysCleanAdapter;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsObj;
import com.zenvetia.androidmanager.system.EmptyFileHelpher;
import com.zenvetia.androidmanager.system.LogFileInfo;
import com.zenvetia.androidmanager.system.SysCacheCleanHelpher;
import com.zenvetia.androidmanager.system.SysCachehelpher;
import com.zenvetia.androidmanager.system.SysInfo;
import com.zenvetia.androidmanager.utility.ActionClickItem;
import com.zenvetia.androidmanager.utility.ExternalStorage;

import java.io.File;
import java.util.ArrayList;

public class SystemCleanActivity extends AppCompatActivity {

    private ListView lvSystemCleanList;
    /**
     * Shared by the UI thread and both tasks: the adapter displays it, SystemInfoTask replaces its
     * contents, and SysInfoClearTask reads each item's id and checked flag from it.
     */
    private ArrayList<SysInfo> sysList ;
    private SysCleanAdapter adapter;
    private Button btCleanSelected, btRefresh;
    private AdsAssistants adsAssistants;

    private ActionClickItem actionClickItem;
    private AdsObj adsObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_clean_activity);
        lvSystemCleanList = findViewById(R.id.lvSystemCleanList);


        initToolbar();

        btCleanSelected = findViewById(R.id.btCleanSelected);
        btCleanSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SysInfoClearTask().execute();
            }
        });
        btRefresh = findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SystemInfoTask().execute();
            }
        });
        // No session ad config means no banner; ADMOB uses the stored AdMob banner unit, and any
        // other network value falls back to a StartApp banner, with linear_ads made visible first
        // either way.
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        if(adsObj !=null){
            if(adsObj.getCurrentActivatedAds().equals("ADMOB")){
                LinearLayout linearAds = findViewById(R.id.linear_ads);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createAdmobBanner(linearAds,adsObj.getADS_ADMOB_BANNER());
            }else{
                LinearLayout linearAds = findViewById(R.id.linear_ads);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createStartAppBanner(linearAds);
            }
        }
    }

    /**
     * getSupportActionBar() is used right after setSupportActionBar(toolbar), which is what gives
     * it a value here; the up arrow it enables arrives as home in onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.systemClean));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Placeholders appear at once with zero counts, then the task replaces them; because this
        // runs on every resume, returning to the screen always rescans.
        GetSysInfoList();
        new SystemInfoTask().execute();
    }


    /**
     * Indexed by id minus one: id 1 (Cache) uses index 0 and id 9 (Empty Folder) uses index 8, so
     * ids and this order must stay aligned when a category is added.
     */
    private int[] icons = {
            R.drawable.cache,
            R.drawable.thumb,
            R.drawable.log,
            R.drawable.browser,
            R.drawable.clipboard,
            R.drawable.play,
            R.drawable.gmail,
            R.drawable.map,
            R.drawable.empty
    };
    /**
     * Builds the nine placeholder items, each with count 0 and unchecked, and displays them. Empty
     * Folder (id 9) sits fourth in display order; SysInfoClearTask switches on id, not position,
     * so the order affects only the display.
     */
    private void GetSysInfoList(){
        sysList = new ArrayList<>();
        SysInfo itemCache  = new SysInfo();
        itemCache .setId(1);        itemCache .setIcon(icons[0]);       itemCache .setName("Cache");           itemCache .setCount(0);    itemCache .setChecked(false);
        sysList.add(itemCache );

        SysInfo itemThumb  = new SysInfo();
        itemThumb .setId(2);        itemThumb .setIcon(icons[1]);       itemThumb .setName("Thumbnail Cache File");    itemThumb .setCount(0);    itemThumb .setChecked(false);
        sysList.add(itemThumb );

        SysInfo itemLog = new SysInfo();
        itemLog .setId(3);        itemLog .setIcon(icons[2]);       itemLog .setName("Log File");   itemLog .setCount(0);    itemLog .setChecked(false);
        sysList.add(itemLog );

        SysInfo itemEmptyFolder = new SysInfo();
        itemEmptyFolder .setId(9);        itemEmptyFolder .setIcon(icons[8]);       itemEmptyFolder .setName("Empty Folder");   itemEmptyFolder .setCount(0);    itemEmptyFolder .setChecked(false);
        sysList.add(itemEmptyFolder );

        SysInfo itemBrowser = new SysInfo();
        itemBrowser .setId(4);    itemBrowser .setIcon(icons[3]);       itemBrowser .setName("Browser History");       itemBrowser .setCount(0);    itemBrowser .setChecked(false);
        sysList.add(itemBrowser );

        SysInfo itemClipboard = new SysInfo();
        itemClipboard .setId(5);    itemClipboard .setIcon(icons[4]);       itemClipboard .setName("Clipboard");       itemClipboard .setCount(0);    itemClipboard .setChecked(false);
        sysList.add(itemClipboard);

        SysInfo itemPlay = new SysInfo();
        itemPlay .setId(6);        itemPlay .setIcon(icons[5]);       itemPlay .setName("Google Play History");    itemPlay .setCount(0);    itemPlay .setChecked(false);
        sysList.add(itemPlay);

        SysInfo itemGmail = new SysInfo();
        itemGmail .setId(7);    itemGmail .setIcon(icons[6]);       itemGmail .setName("Gmail History");        itemGmail .setCount(0);    itemGmail .setChecked(false);
        sysList.add(itemGmail);

        SysInfo itemMap = new SysInfo();
        itemMap .setId(8);        itemMap .setIcon(icons[7]);       itemMap .setName("Google Map History");       itemMap .setCount(0);    itemMap .setChecked(false);
        sysList.add(itemMap);
        DisplayList();
    }

    private void DisplayList(){
        adapter = new SysCleanAdapter(this, sysList);
        lvSystemCleanList.setAdapter(adapter);
    }

    /**
     * Its list mirrors GetSysInfoList in order and ids, so rows keep their places when the
     * refreshed list replaces the placeholders.
     */
    private class SystemInfoTask extends AsyncTask<Void, Integer, ArrayList<SysInfo>> {
        private ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            if (pd != null) {
                pd = null;
            }
            pd = ProgressDialog.show(SystemCleanActivity.this, "", "Please wait...");
            pd.setCancelable(false);
        }

        @Override
        protected ArrayList<SysInfo> doInBackground(Void... params) {
            // Default checks: Cache, Log File and Empty Folder are checked only when their count
            // is above 0; Thumbnail Cache File and Gmail History always start unchecked; Browser,
            // Clipboard, Play and Map always start checked.
            ArrayList<SysInfo> smList = new ArrayList<>();
            long countCache = SysCachehelpher.getTotalSize(SystemCleanActivity.this);
            SysInfo itemCache  = new SysInfo();
            itemCache .setId(1);        itemCache .setIcon(icons[0]);       itemCache .setName("Cache");       itemCache .setCount(countCache);    itemCache .setChecked(itemCache .getCount() > 0 ? true : false);
            smList.add(itemCache );

            SysInfo itemThumb  = new SysInfo();
            // The thumbnail count is the number of entries in DCIM/.thumbnails, and the item stays
            // unchecked even when that count is non-zero.
            itemThumb .setId(2);        itemThumb .setIcon(icons[1]);       itemThumb .setName("Thumbnail Cache File");       itemThumb .setCount(getThumnailsFiles());    itemThumb .setChecked(false);
            smList.add(itemThumb );

            SysInfo itemLog = new SysInfo();
            // The log count is the length() of whatever LogFileInfo.getLogCatDetails() returns,
            // not a number of files.
            itemLog .setId(3);        itemLog .setIcon(icons[2]);       itemLog .setName("Log File");   itemLog .setCount(LogFileInfo.getLogCatDetails().length());    itemLog .setChecked(itemLog .getCount() > 0 ? true : false);
            smList.add(itemLog );

            SysInfo itemEmptyFolder  = new SysInfo();
            itemEmptyFolder .setId(9);        itemEmptyFolder .setIcon(icons[8]);       itemEmptyFolder .setName("Empty Folder");       itemEmptyFolder .setCount(EmptyFileHelpher.getEmptyFile());    itemEmptyFolder .setChecked(itemEmptyFolder .getCount() > 0 ? true : false);
            smList.add(itemEmptyFolder );

            SysInfo itemBrowser = new SysInfo();
            // No measurement is made for the provider-backed histories or the clipboard; a fixed
            // count of 1 makes the getCount() > 0 test true.
            itemBrowser .setId(4);    itemBrowser .setIcon(icons[3]);       itemBrowser .setName("Browser History");   itemBrowser .setCount(1);    itemBrowser .setChecked(itemBrowser .getCount() > 0 ? true : false);
            smList.add(itemBrowser );

            SysInfo itemClipboard = new SysInfo();
            itemClipboard .setId(5);    itemClipboard .setIcon(icons[4]);       itemClipboard .setName("Clipboard");   itemClipboard .setCount(1);    itemClipboard .setChecked(itemClipboard .getCount() > 0 ? true : false);
            smList.add(itemClipboard);

            SysInfo itemPlay = new SysInfo();
            itemPlay .setId(6);        itemPlay .setIcon(icons[5]);       itemPlay .setName("Google Play History");   itemPlay .setCount(1);    itemPlay .setChecked(itemPlay .getCount() > 0 ? true : false);
            smList.add(itemPlay);

            SysInfo itemGmail = new SysInfo();
            // Gmail gets the same fixed count as the other histories but is explicitly left
            // unchecked.
            itemGmail .setId(7);    itemGmail .setIcon(icons[6]);       itemGmail .setName("Gmail History");   itemGmail .setCount(1);    itemGmail .setChecked(false);
            smList.add(itemGmail);

            SysInfo itemMap = new SysInfo();
            itemMap .setId(8);        itemMap .setIcon(icons[7]);       itemMap .setName("Google Map History");   itemMap .setCount(1);    itemMap .setChecked(itemMap .getCount() > 0 ? true : false);
            smList.add(itemMap);

            return smList;
        }

        @Override
        protected void onPostExecute(ArrayList<SysInfo> result) {
            // The dialog is dismissed before the list is touched; sysList is refilled in place, so
            // SysInfoClearTask and the new adapter work on the same object.
            pd.dismiss();
            if (result != null) {
                sysList.clear();
                sysList.addAll(result);
                DisplayList();
            }
        }
    }
    private class SysInfoClearTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog pds;
        @Override
        protected void onPreExecute() {
            if (pds != null) {
                pds = null;
            }
            pds = ProgressDialog.show(SystemCleanActivity.this, "", "Start System Cleaning\nPlease wait...");
            pds.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {

            // Check flags are read from sysList as the loop reaches each item; items are
            // dispatched by id 1 to 9, and an id outside that range matches no case and is
            // skipped.
            for(int i=0; sysList.size()>i; i++){
                SysInfo info = sysList.get(i);
                if(info.isChecked()){
                    switch (info.getId()){
                        case 1:
                            // The result is read from the helper's success field right after
                            // clearCache returns; a failure only means no log line is written.
                            SysCacheCleanHelpher.clearCache(SystemCleanActivity.this);
                            if(SysCacheCleanHelpher.success){
                                Log.d("CLL", "Cache Clean Successs");
                            }
                            break;
                        case 2:
                            if(cleanThumnailFiles()){
                                Log.d("CLL", "Tnumnails Clean Successs");
                            }
                            break;
                        case 3:
                            if(LogFileInfo.clearLog()){
                                Log.d("CLL", "Log Clean Successs");
                            }
                            break;
                        case 4:
                            if(clearBrowserHistory()){
                                Log.d("CLL", "Browser History Clean Successs");
                            }
                            break;
                        case 5:
                            // Clipboard work is posted to the UI thread and overwrites the clip
                            // with empty text; the loop does not wait for it to run.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText("");
                                }
                            });
                            break;
                        case 6:
                            if(clearPlayHistory()){
                                Log.d("CLL", "Play History Clean Successs");
                            }
                            break;
                        case 7:
                            if(clearGmailHistory()){
                                Log.d("CLL", "Gmail History Clean Successs");
                            }
                            break;
                        case 8:
                            if(clearMapHistory()){
                                Log.d("CLL", "Map History Clean Successs");
                            }
                            break;
                        case 9:
                            if(EmptyFileHelpher.clearEmptyFolder()){
                                Log.d("CLL", "Empty File Clean Successs");
                            }
                            break;
                    }
                }
            }

            // Always "1", so onPostExecute always triggers a rescan no matter which clears
            // succeeded.
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            pds.dismiss();
            if (result.equals("1")) {
                // Rescans after cleaning so the counts and default checks show what remains.
                new SystemInfoTask().execute();
            }
        }
    }

    /**
     * Counts every entry in DCIM/.thumbnails, subdirectories included; returns 0 when external
     * storage is unavailable, the folder is missing or listing it returns null.
     */
    private int getThumnailsFiles(){
        int count = 0;
        if (ExternalStorage.isAvailable()) {
            String dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath();
            File thumnails = new File(dir + "/.thumbnails");
            if(thumnails.exists() && thumnails.isDirectory()){
                if(thumnails.listFiles() != null){
                    Log.d("THUM",""+thumnails.listFiles().length );
                    count = thumnails.listFiles().length;
                }
            }
        }
        return count;
    }
    /**
     * Deletes only plain files in DCIM/.thumbnails and reports success once the folder exists,
     * whatever the individual delete() calls return. Example: 5 files plus 1 subfolder count as 6
     * before cleaning and 1 after, since the subfolder is kept.
     */
    private boolean cleanThumnailFiles() {
        boolean success = false;
        if (ExternalStorage.isAvailable()) {
            String dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath();
            File thumnails = new File(dir + "/.thumbnails");
            if(thumnails.exists() && thumnails.isDirectory()){
                File[] files = thumnails.listFiles();
                if (files != null) {
                    for (File file : files){
                        if (!file.isDirectory()) {
                            file.delete();
                        }
                    }
                }
                success = true;
            }
        }
        return success;
    }
    /**
     * Deletes the browser's history through its content provider. Any exception, such as no
     * browser provider on the device, yields false instead of propagating.
     */
    private boolean clearBrowserHistory(){
        boolean cleared = false;
        try{
            getContentResolver().delete(Uri.parse("content://com.android.browser/history"), null, null);
            cleared = true;
        }catch (Exception e){
        }
        return cleared;
    }
    /**
     * Clears the recent-search suggestions stored under the given authority in
     * DATABASE_MODE_QUERIES; any exception, such as the provider being absent, yields false.
     */
    private boolean clearPlayHistory(){
        boolean cleared = false;
        try{
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.google.android.finsky.RecentSuggestionsProvider",
                    SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.clearHistory();
            cleared = true;
        }catch (Exception e){
        }
        return cleared;
    }
    /**
     * Same pattern as clearPlayHistory, for a different provider authority.
     */
    private boolean clearGmailHistory(){
        boolean cleared = false;
        try{
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.google.android.gm.SearchHistoryProvider",
                    SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.clearHistory();
            cleared = true;
        }catch (Exception e){
        }
        return cleared;
    }
    /**
     * Same pattern as clearPlayHistory, for a different provider authority.
     */
    private boolean clearMapHistory(){
        boolean cleared = false;
        try{
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.google.android.maps.SearchHistoryProvider",
                    SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.clearHistory();
            cleared = true;
        }catch (Exception e){
        }
        return cleared;
    }
    /**
     * The toolbar up arrow arrives as android.R.id.home and leaves the same way back does, through
     * endActivity; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok = true;
        if (item.getItemId() == android.R.id.home) {
            endActivity();
        } else {
            ok = super.onOptionsItemSelected(item);
        }
        return ok;
    }
    /**
     * Sets RESULT_OK for the caller, finishes, and replaces the default exit animation with a
     * left-to-right slide.
     */
    private void endActivity() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed() {
        // The superclass handles the back press first; endActivity then sets the result and the
        // slide transition.
        super.onBackPressed();
        endActivity();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok = true;
        // Returning true consumes the back key here; this path finishes with the same slide but
        // sets no result, unlike endActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            ok = super.onKeyDown(keyCode, event);
        }
        return ok;
    }
}
