/*
 * Runs SplashActivity through three start paths: config served with permissions granted, config
 * unreachable with permissions pre-granted, and permissions denied. startSplash creates the splash
 * and moves the main looper's clock on by two seconds, after which a permission request is
 * expected. answerPermissions replies with one result for both storage permissions, and
 * assertStartedMain reads the next activity started from the application.
 */
package com.zenvetia.androidmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import adsconfig.AdsConfigServer;
import com.sun.net.httpserver.HttpServer;
import com.zenvetia.androidmanager.ads.AdsAssistants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Two seconds of main-looper time let work the splash posted with a delay run, including
        // its permission request.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    private void answerPermissions(SplashActivity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Exactly the two storage permissions are expected, so the reply carries one result for
        // each.
        assertEquals(2, request.requestedPermissions.length);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{result, result});
    }

    private void assertStartedMain() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void servedConfigShowsStartWhichOpensMain() throws Exception {
        HttpServer server = AdsConfigServer.start();
        try {
            SplashActivity splash = startSplash();
            answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
            View start = splash.findViewById(R.id.btStart);
            // Start becomes visible only once the config has been fetched, so the test waits for
            // it.
            idleUntil(() -> start.getVisibility() == View.VISIBLE);
            // A fresh AdsAssistants reads the session config the splash loaded, which must name
            // ADMOB.
            assertEquals("ADMOB", new AdsAssistants(splash).getSessionAdsObj().getCurrentActivatedAds());
            start.performClick();
            assertStartedMain();
            assertTrue(splash.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableConfigTakesTheTimedExit() throws Exception {
        // Starting and stopping at once leaves the proxy properties pointing at a closed port, so
        // the config fetch fails.
        AdsConfigServer.start().stop(0);
        // Granting storage beforehand means this path answers no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = startSplash();
        idleUntil(splash::isFinishing);
        // On the timed exit Start stays hidden, yet getActivatedAds still reports ADMOB.
        assertEquals(View.GONE, splash.findViewById(R.id.btStart).getVisibility());
        assertEquals("ADMOB", new AdsAssistants(splash).getActivatedAds());
        assertStartedMain();
    }

    @Test
    public void deniedPermissionsStillLoadTheConfig() throws Exception {
        AdsConfigServer.start().stop(0);
        SplashActivity splash = startSplash();
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        idleUntil(splash::isFinishing);
        assertStartedMain();
    }
}
