/*
 * Hosts the main Monitoring and Tools tabs over a pager backed by TabAdapter, with the action bar
 * tabs and the pager kept in step in both directions. On creation it loads an AdMob interstitial
 * that is shown as soon as it loads. It also builds a banner from the session ad settings and
 * creates a StartAppAd when the active network is not "ADMOB". Other code passes clicks through
 * actionItemClicked, which puts an ad step before the item's own action and uses runClickExecuted
 * to run that action at most once per call.
 */
package com.zenvetia.androidmanager;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.zenvetia.androidmanager.adapter.TabAdapter;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsObj;
import com.zenvetia.androidmanager.utility.ActionClickItem;

public class MainActivity extends AppCompatActivity implements ActionBar.TabListener {

    private ActionBar bar;
    private ViewPager pager;
    private TabAdapter adapter;
    private StartAppAd startAppAd;
    private ActionClickItem actionClickItem;
    private InterstitialAd mInterstitialAd;
    /**
     * Reset to false by each actionItemClicked call and set by runClick, so the closed and failed
     * callbacks of one interstitial cannot both run the action.
     */
    private boolean runClickExecuted;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    private InterstitialAd fullScreenAd;
    private AdRequest fullScreenRequest;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_main);
        pager=findViewById(R.id.pager);
        adapter=new TabAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        bar=getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(false);

        bar.addTab(bar.newTab().setText("Monitoring").setTabListener(this));
        bar.addTab(bar.newTab().setText("Tools").setTabListener(this));

        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos)
            {
                bar.setSelectedNavigationItem(pos);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // The unit id comes from a string resource here, not from the session settings that
        // actionItemClicked uses.
        fullScreenAd = new InterstitialAd(this);
        fullScreenAd.setAdUnitId(getResources().getString(R.string.interestritial_id));
        fullScreenRequest = new AdRequest.Builder().build();
        fullScreenAd.loadAd(fullScreenRequest);

        fullScreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                fullScreenAd.show();
            }
        });

        //banner ads code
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
                // Created only in this non-AdMob branch. actionItemClicked reaches
                // startAppAd.showAd only when the same adsObj says the network is not "ADMOB", so
                // the field is set by then.
                startAppAd = new StartAppAd(this);
                LinearLayout linearAds=findViewById(R.id.linear_ads);
                linearAds.setVisibility(View.VISIBLE);
                adsAssistants.createStartAppBanner(linearAds);
            }
        }
        //banner ads code ends
    }

    /**
     * Runs the item's click after the session's ad step: an AdMob interstitial that runs it once
     * closed or failed, or a StartApp ad; with no session settings it runs at once.
     */
    public void actionItemClicked(ActionClickItem item) {
        actionClickItem = item;
        // Cleared for every new item, so a previous click's completed run does not block this one.
        runClickExecuted = false;
        if (adsObj == null) {
            runClick();
        } else if (adsObj.getCurrentActivatedAds().equals("ADMOB")) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(adsObj.getADS_ADMOB_INTERSTITIALS());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }

                @Override
                public void onAdClosed() {
                    runClick();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    runClick();
                }
            });
            // Loading starts after the listener is set. onAdLoaded shows the ad, and whichever of
            // onAdClosed or onAdFailedToLoad comes first runs the click.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            startAppAd.showAd();
            // The StartApp ad is shown and the click runs straight away, without waiting for the
            // ad to close.
            runClick();
        }
    }

    private void runClick() {
        if (!runClickExecuted) {
            runClickExecuted = true;
            // Requires actionItemClicked to have stored an item first. The flag is set before the
            // call, so a callback that arrives during the call cannot run it a second time.
            actionClickItem.runClick();
        }
    }

    @Override
    public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
        // Smooth-scrolls to the tab's zero-based position: Monitoring is 0 and Tools is 1.
        pager.setCurrentItem(tab.getPosition(),true);
    }

    @Override
    public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
