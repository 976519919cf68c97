/*
 * Lists installed apps in a swipeable list on a screen titled Uninstall. onCreate sets up the
 * toolbar, the AppInfo helper and, when a session ads object exists, an ad banner. Every onResume
 * starts a RunningAppsTask, which loads the apps off the main thread behind a progress dialog and
 * then binds them to a new AppsInfoListAdapter. Because the load runs on each resume, the list is
 * rebuilt whenever the screen returns. The up arrow ends with RESULT_OK, while the back key
 * finishes without setting a result.
 */
package com.zenvetia.androidmanager;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.zenvetia.androidmanager.adapter.AppsInfoListAdapter;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsObj;
import com.zenvetia.androidmanager.apps.AppInfo;
import com.zenvetia.androidmanager.apps.PInfo;

import java.util.ArrayList;

public class UninstallActivity extends AppCompatActivity {

    private ListView lvAppsInfo;
    private AppsInfoListAdapter adapter;
    private AdsObj adsObj;
    private AdsAssistants adsAssistants;
    /**
     * Created in onCreate and read by the background task in doInBackground.
     */
    private AppInfo appInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_layout);

        lvAppsInfo = findViewById(R.id.lvAppsInfo);
        appInfo = new AppInfo(this);
        initToolbar();

        /** Create Ads Component **/
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        // Same rule as elsewhere: the exact value ADMOB selects AdMob, and any other value selects
        // StartApp.
        if (adsObj != null) {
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

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Uninstall");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            endActivity();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Calls super first and then endActivity, which sets RESULT_OK and finishes with the slide
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        endActivity();
    }

    /**
     * Shared exit for the up arrow and onBackPressed. The result is set before finish so that it
     * reaches the caller.
     */
    private void endActivity() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Back key presses are consumed here and finish without calling setResult, so they never reach
     * onBackPressed or endActivity.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Creates a new task on every resume, since an AsyncTask instance can be executed only
        // once.
        new RunningAppsTask().execute();
    }

    /**
     * ProgressTask
     **/
    private class RunningAppsTask extends AsyncTask<Void, Void, ArrayList<PInfo>> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the load. The dialog stays up until onPostExecute
            // dismisses it.
            pd = ProgressDialog.show(UninstallActivity.this, "", "Please wait...");
        }

        @Override
        protected ArrayList<PInfo> doInBackground(Void... params) {
            // Runs off the main thread, so it must not touch views. Its list is passed to
            // onPostExecute.
            return appInfo.getInstalledApps(false);
        }

        @Override
        protected void onPostExecute(ArrayList<PInfo> result) {
            if (pd != null) {
                pd.dismiss();
            }
            adapter = new AppsInfoListAdapter(UninstallActivity.this, result);
            lvAppsInfo.setAdapter(adapter);
            // Single mode lets only one swiped row be open at a time.
            adapter.setMode(SwipeItemMangerImpl.Mode.Single);
        }

    }

}
