// Starts the app in its host, Robolectric, as a user would: the ad-config stand-in serves the
// config, SplashActivity asks for storage and is granted it, Start is tapped, and the main
// screen's tabs and Tools tiles are printed and drawn to target/main-screen.png.
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.GridView;

import adsconfig.AdsConfigServer;
import com.zenvetia.androidmanager.MainActivity;
import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.SplashActivity;
import com.zenvetia.androidmanager.model.ToolsColumn;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * NATIVE graphics mode makes draw calls produce real pixels, and the qualifiers fix a 360 by 640
 * dp screen at xhdpi, twice mdpi density, so the saved image has a steady size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Runs the test class through JUnitCore so it can be started as a program, printing each
     * failure's trace and exiting with 1 on failure, 0 on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server is left running; main ends the process with System.exit.
        AdsConfigServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is reported granted.
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        View start = splash.findViewById(R.id.btStart);
        // Waits up to 100 rounds of 100 ms, about ten seconds, idling the main looper each round
        // so posted work runs; if Start never appears, the click still happens.
        for (int i = 0; i < 100 && start.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        start.performClick();
        // Robolectric records started activities without launching them, so MainActivity is built
        // from the intent that Start sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms advance the looper by 960 ms, drawing each frame as the host would.
        for (int frame = 0; frame < 60; frame++) {
            // The host draws a frame each 1/60 s, which moves the pager's smooth scroll on.
            decor.draw(new Canvas(bitmap));
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        for (int i = 0; i < bar.getTabCount(); i++) {
            System.out.println("Tab: " + bar.getTabAt(i).getText() + (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
        }
        // The pager's child at index 1 is cast to the Tools GridView.
        GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("Tile " + (i + 1) + ": " + ((ToolsColumn) grid.getAdapter().getItem(i)).getTitle());
        }
        // Draws once more after the last idle, so the saved image shows the settled page.
        decor.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: target/main-screen.png");
    }
}
