/*
 * Lists apps whose cache size passes a threshold, lets the user open an app's system settings page
 * by tapping its row, and clears caches on request. CacheClearTask loads the list off the main
 * thread and refills appsList, which the adapter and the tap handler share. CacheRemovTask runs
 * SysCacheCleanHelpher.clearCache and then starts CacheClearTask again, so the list shows the
 * result. Loading runs on every resume and whenever Refresh is tapped. A banner ad is added from
 * the session ad settings.
 */
package com.zenvetia.androidmanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvetia.androidmanager.adapter.CacheClearAdapter;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsObj;
import com.zenvetia.androidmanager.model.CacheApp;
import com.zenvetia.androidmanager.system.SysCacheCleanHelpher;
import com.zenvetia.androidmanager.system.SysCachehelpher;

import java.util.ArrayList;

public class CacheClearActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView lvcacheAppsInfo;
    private CacheClearAdapter adapter;
    private Button btCleanAll;
    private Button btRefresh;
    /**
     * The same list object is handed to each new adapter, so a tapped position indexes exactly the
     * rows on screen; the list is cleared and refilled rather than replaced.
     */
    private ArrayList<CacheApp> appsList;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_clear_layout);
        lvcacheAppsInfo = findViewById(R.id.lvcacheAppsInfo);
        // Single choice mode highlights one row at a time; the tap itself is handled in
        // onItemClick.
        lvcacheAppsInfo.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvcacheAppsInfo.setOnItemClickListener(this);
        appsList = new ArrayList<CacheApp>();
        initToolbar();
        btCleanAll = findViewById(R.id.btCleanAll);
        btCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No progress dialog shows while caches are being cleared; a dialog appears only
                // once the follow-up reload starts.
                new CacheRemovTask().execute();
            }
        });
        btRefresh = findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CacheClearTask().execute();
            }
        });

        // Banner ads code
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        if(adsObj!=null)
        {
            if(adsObj.getCurrentActivatedAds().equals("ADMOB"))
            {
                LinearLayout linearAds=findViewById(R.id.linear_ads);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createAdmobBanner(linearAds,adsObj.getADS_ADMOB_BANNER());
            }
            else
            {
                LinearLayout linearAds=findViewById(R.id.linear_ads);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createStartAppBanner(linearAds);
            }
        }
        //Banner ads code ends
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Cache Clear");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void onResume() {

        super.onResume();

        // Runs each time the screen becomes visible, including after the user returns from an
        // app's settings page opened by a tap.
        new CacheClearTask().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                handled=true;
                break;
            default:
                handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled=false;
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                handled=true;
                break;
            default:
                handled=super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private class CacheClearTask extends	AsyncTask<Void, Void, ArrayList<CacheApp>> {
        /**
         * Each task keeps its own dialog, so overlapping loads do not dismiss one another's
         * dialog.
         */
        private ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(CacheClearActivity.this, "", "Please wait...");
            pd.setCancelable(false);
        }
        @Override
        protected ArrayList<CacheApp> doInBackground(Void... params) {
            ArrayList<CacheApp> appList = new ArrayList<CacheApp>();
            ArrayList<CacheApp> apps = SysCachehelpher.getAppLimitCacheSize(CacheClearActivity.this);
            // Keeps only apps with a size strictly above 12288: an app reporting exactly 12288 is
            // left out, while one reporting 12289 is listed.
            for (int i = 0; apps.size() > i; i++) {
                CacheApp app = apps.get(i);
                if (app.getSize() > 12288) {
                    appList.add(app);
                }
            }
            return appList;
        }
        @Override
        protected void onPostExecute(final ArrayList<CacheApp> result) {
            if (pd != null) {
                pd.dismiss();
            }
            // A null result leaves the current list and adapter untouched; otherwise appsList is
            // refilled and a fresh adapter is set on the list view.
            if (result != null) {
                appsList.clear();
                appsList.addAll(result);
                adapter = new CacheClearAdapter(
                        CacheClearActivity.this,appsList);
                lvcacheAppsInfo.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CacheApp app = appsList.get(position);
        try {
            // Builds a package: URI for the tapped app so the system shows that app's application
            // details settings page.
            Uri packageURI = Uri.parse("package:" + app.getPackagename());
            Intent uninstallIntent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uninstallIntent.setData(packageURI);
            // NO_HISTORY keeps the settings page out of the back stack once the user leaves it,
            // and the task flags launch it as a separate task or document.
            uninstallIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(uninstallIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class CacheRemovTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected String doInBackground(Void... params) {
            SysCacheCleanHelpher.clearCache(CacheClearActivity.this);
            // The result is always "1", so onPostExecute always starts a reload once clearing
            // returns.
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            if(result.equals("1"))
            {
                new CacheClearTask().execute();
            }
        }
    }

}
