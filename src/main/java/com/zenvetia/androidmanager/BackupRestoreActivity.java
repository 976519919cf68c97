/*
 * Shows two tabs, Backup and Restore, over a swipeable pager whose pages come from
 * BackupRestoreTabAdapter, and keeps the action bar tabs and the pager in step: picking a tab
 * moves the pager, and swiping the pager selects the tab. A banner ad strip is filled from the
 * session ad settings when any exist. Both the home button and the back key close the screen with
 * a slide-out animation.
 */
package com.zenvetia.androidmanager;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvetia.androidmanager.adapter.BackupRestoreTabAdapter;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsObj;

public class BackupRestoreActivity extends AppCompatActivity implements ActionBar.TabListener {

    private ActionBar bar;
    private ViewPager pager;
    private BackupRestoreTabAdapter adapter;
    private AdsAssistants adsAssistants;
    private AdsObj adsObj;
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_restore_layout);
        pager=findViewById(R.id.pager);
        adapter=new BackupRestoreTabAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        bar = getSupportActionBar();

        bar.setDisplayHomeAsUpEnabled(false);


        // Tab positions must line up with the adapter's page order, because the same index is
        // passed between tab and pager in both directions.
        bar.addTab(bar.newTab().setText("Backup").setTabListener(this));
        bar.addTab(bar.newTab().setText("Restore").setTabListener(this));

        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        // Swiping the pager reports the new page index, which selects the matching tab; the scroll
        // callbacks are not needed for this and stay empty.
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
            public void onPageScrollStateChanged(int state) {
            }
        });

        //banner ads code
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        // With no session ad settings no banner is built. Otherwise AdMob is used only when the
        // active network is exactly "ADMOB", and every other value falls back to a StartApp
        // banner.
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
        //banner ads code ends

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
            // The back key is consumed here on key down, so the activity closes directly with the
            // same slide animation as the home button; other keys get the default handling.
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

    @Override
    public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
        // Smooth-scrolls the pager to the tapped tab; positions are zero-based, so Backup is page
        // 0 and Restore is page 1.
        pager.setCurrentItem(tab.getPosition(),true);

    }

    @Override
    public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }

}
