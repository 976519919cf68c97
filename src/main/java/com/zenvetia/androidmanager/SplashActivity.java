/*
 * Drives the launch screen: onCreate starts an endless logo fade and, after a 2 s handler delay,
 * requests the two storage permissions. Whatever the user answers, nextIntent resets the ad
 * session and asks AdsAssistants to prepare its config. The AdsLoadListener callback
 * onConfigLoaded then stops the fade, reveals the root layout and picks one of two branches. One
 * is a StartApp splash with a start button the user must tap; the other is a background thread
 * that opens MainActivity after 2 s.
 */
package com.zenvetia.androidmanager;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.zenvetia.androidmanager.ads.AdsAssistants;
import com.zenvetia.androidmanager.ads.AdsLoadListener;
import com.thebrownarrow.permissionhelper.ActivityManagePermission;
import com.thebrownarrow.permissionhelper.PermissionResult;

/**
 * Splash screen that pulses the logo, asks for storage permissions after 2 s, then loads the ad
 * config. Every path ends by opening MainActivity and finishing this activity.
 */
public class SplashActivity extends ActivityManagePermission implements AdsLoadListener {

    private AdsAssistants adsAssistants;
    private LinearLayout linearLogo;
    private RelativeLayout linearRoot;
    private ProgressBar progress;
    private Button btStart;
    /**
     * Kept from onCreate because StartAppAd.showSplash, called later from
     * showSplashAndButtonStart, takes the saved state bundle.
     */
    private Bundle savedInstance;
    private Animation animation;
    /**
     * Both storage permissions are requested together in one askCompactPermissions call, and the
     * result handler does not tell apart which of them were granted.
     */
    String [] permissionAsk = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedInstance=savedInstanceState;
        setContentView(R.layout.activity_splash2);

        linearLogo = findViewById(R.id.linear_logo);
        progress = findViewById(R.id.progressBar);
        progress.setVisibility(View.VISIBLE);
        // Fades the logo between 30% and full opacity; each 1000 ms leg reverses the previous one,
        // so a full dim-bright cycle takes 2 s and repeats until onConfigLoaded clears it.
        animation = new AlphaAnimation(0.3F, 1.0F);
        animation.setDuration(1000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.cancel();
        linearLogo.startAnimation(animation);
        linearRoot = findViewById(R.id.linearRoot);
        btStart = findViewById(R.id.btStart);

        // Registers this activity as the AdsLoadListener, which is how onConfigLoaded gets called.
        adsAssistants = new AdsAssistants(this);
        adsAssistants.setAdsLoadListener(this);

        int SPLASH_TIME_OUT=2*1000;

        // The permission prompt is held back 2000 ms so the pulsing logo shows first; the
        // no-argument Handler posts to the looper of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // All three outcomes (granted, denied, denied forever) continue the same way, so
                // refusing storage access never stops the app from starting.
                askCompactPermissions(permissionAsk, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        //permission granted successfully
                        nextIntent();
                    }

                    @Override
                    public void permissionDenied() {
                        //permission denied
                        nextIntent();
                    }

                    @Override
                    public void permissionForeverDenied() {
                        //user has denied permission forever
                        nextIntent();
                    }
                });
            }
        }, SPLASH_TIME_OUT);

    }
    /**
     * Resets the ad session before requesting the ad config, so the config is prepared for a
     * cleared session.
     */
    private void nextIntent(){
        adsAssistants.resetSession();
        adsAssistants.prepareAdsConfig();
    }

    @Override
    public void onConfigLoaded() {
        // The progress bar and the logo fade stop here, whichever branch follows.
        progress.setVisibility(View.GONE);
        linearRoot.setVisibility(View.VISIBLE);
        linearLogo.clearAnimation();

        // If the online config failed to load, the StartApp branch is skipped and the timed
        // hand-off is used instead.
        if(!adsAssistants.isFailedLoadOnlineConfig()){
            runActionAfterLoadAds();
        }else{
            showSplashWithThread();
        }
    }

    /**
     * Starts StartApp (passing false) before showing its splash; this branch waits for the user to
     * tap btStart, which opens MainActivity and finishes this activity.
     */
    private void showSplashAndButtonStart(){
        adsAssistants.runStartApp(false);

        StartAppAd.showSplash(this, savedInstance,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getString(R.string.app_name))
                        .setLogo(R.drawable.ic_launcher)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT));

        btStart.setVisibility(View.VISIBLE);
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),  MainActivity.class));
                finish();
            }
        });
    }
    private void showSplashWithThread() {
        btStart.setVisibility(View.GONE);
        final int SPLASH_TIME=2*1000;
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                // Sleeps in 100 ms steps: 20 steps take waited from 0 to 2000, which ends the
                // loop.
                int waited = 0;
                // Splash screen pause time
                while (waited < SPLASH_TIME) {
                    try {
                        sleep(100);
                        waited += 100;
                    }
                    catch(InterruptedException e) {
                        // An interrupt cuts the wait short but still opens MainActivity.
                        startActivity(new Intent(getApplicationContext(),  MainActivity.class));
                        finish();
                        return;
                    }
                    catch(Throwable e){
                        // Any other error also opens MainActivity before being rethrown on the
                        // splash thread.
                        startActivity(new Intent(getApplicationContext(),  MainActivity.class));
                        finish();
                        throw e;
                    }
                }
                startActivity(new Intent(getApplicationContext(),  MainActivity.class));
                finish();
            }
        };
        splashTread.start();
    }
    /**
     * A merge value of 1 or STARTAPP as the activated network selects the StartApp splash with the
     * start button; any other combination gets the 2 s timed hand-off.
     */
    private void runActionAfterLoadAds(){
        if(adsAssistants.getAdsMerge() == 1 || adsAssistants.getActivatedAds().equals("STARTAPP")){
            showSplashAndButtonStart();
        }else{
            showSplashWithThread();
        }
    }
}
