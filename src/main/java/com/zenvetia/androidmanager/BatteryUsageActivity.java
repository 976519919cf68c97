/*
 * Lists running app processes for a battery usage screen. An AsyncTask reads the process list off
 * the main thread, keeps processes at four importance levels, marks non-core ones as checked and
 * hands the sorted result to BatteryUsageAdapter. The list is rebuilt on every resume and whenever
 * Refresh is tapped, and the shared pd field holds a progress dialog while it loads. A second
 * button opens the system battery usage summary when the device has one. A banner ad is added from
 * the session ad settings.
 */
package com.zenvetia.androidmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.zenvetia.androidmanager.adapter.BatteryUsageAdapter;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsObj;
import com.zenvetia.androidmanager.process.AppShort;
import com.zenvetia.androidmanager.process.PackagesInfo;
import com.zenvetia.androidmanager.process.TaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatteryUsageActivity extends AppCompatActivity {

    private ListView lvBatteryUsage;
    /**
     * Shared by every TaskList run: each onPreExecute replaces it, and onPostExecute dismisses and
     * clears whichever dialog it holds at that point.
     */
    private ProgressDialog pd = null;
    private BatteryUsageAdapter adapter;
    private Button btOther;
    private Button btRefresh;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_usage_layout);
        lvBatteryUsage = findViewById(R.id.lvBatteryUsage);
        initToolbar();
        btOther = findViewById(R.id.btOther);
        btOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentBattery = new Intent(android.content.Intent.ACTION_POWER_USAGE_SUMMARY);
                // Resolving first means the button does nothing on devices with no activity for
                // the power usage summary, instead of startActivity throwing.
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(intentBattery, 0);
                if(resolveInfo!=null)
                {
                    startActivity(intentBattery);
                }
            }
        });
        btRefresh = findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TaskList(BatteryUsageActivity.this).execute();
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
        getSupportActionBar().setTitle(getResources().getString(R.string.battery));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void onResume() {
        super.onResume();
        // Reloading here also rebuilds the list when the user returns from the system battery
        // screen opened by the Other button.
        new TaskList(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;
        switch(item.getItemId())
        {
            case android.R.id.home:
                endActivity();
                handled=true;
                break;
            default:
                handled=super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void endActivity() {
        // Only the home button path reports RESULT_OK; the back key path in onKeyDown finishes
        // without setting a result.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled=false;
        switch(keyCode)
        {
            // Back is handled on key down and finishes directly with the slide animation, so
            // onBackPressed is not relied on for this key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                handled=true;
                break;
            default:
                handled=super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    private boolean isImportant(String pname)
    {
        // Exact matches against a fixed set of core system process names. Any other name,
        // including a subprocess such as "com.android.phone:foo", counts as not important.
        if(pname.equals("android") || pname.equals("android.process.acore") || pname.equals("system") || pname.equals("com.android.phone") || pname.equals("com.android.systemui") || pname.equals("com.android.launcher"))
        {
            return true;
        }
        return false;
    }

    public class TaskList extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {
        private Activity context;

        public TaskList(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected ArrayList<TaskInfo> doInBackground(Void... params) {
            // Runs on a worker thread, so it only builds TaskInfo objects and leaves all view work
            // to onPostExecute.
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            ArrayList<TaskInfo> arrList = new ArrayList<TaskInfo>();
            PackagesInfo pInfo = new PackagesInfo(context);
            for(ActivityManager.RunningAppProcessInfo runproInfo: list)
            {
                // Only perceptible, service, foreground and background processes are kept; any
                // other importance level, such as visible or empty, is skipped.
                if(runproInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
                        && runproInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                        && runproInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && runproInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
                {
                    continue;
                }
                TaskInfo info = new TaskInfo(context, runproInfo);
                info.getAppInfo(pInfo);

                // Processes named in the core set start unchecked and all others start checked.
                // The flag is set before isGoodProcess decides whether the entry is listed at all.
                if(!isImportant(runproInfo.processName))
                {
                    info.setChecked(true);
                }

                if(info.isGoodProcess())
                {
                    arrList.add(info);
                }
            }
            return arrList;
        }

        @Override
        protected void onPostExecute(ArrayList<TaskInfo> arrList) {
            // Sorting happens on the main thread with the AppShort comparator, and then a new
            // adapter replaces the old one instead of updating it.
            Collections.sort(arrList,new AppShort());

            adapter = new BatteryUsageAdapter(context,arrList);
            lvBatteryUsage.setAdapter(adapter);
            // Single mode lets only one swipe row be open at a time.
            adapter.setMode(SwipeItemMangerImpl.Mode.Single);

            if (pd!=null) {
                pd.dismiss();
                pd = null;
            }
        }
    }

}
