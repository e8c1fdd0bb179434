/*
 * Robolectric tests for Splash, the launcher screen. They check that the banner and native ad
 * appear and are released, and where the start and more-apps buttons lead. Ads come from the stub
 * SDK, which reports results through the main looper and writes them to the "MoPub" log.
 */
package i.photo.app.januarydpmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** Starts the launcher activity that the manifest names, with its launch intent. */
    static Splash start() {
        // Reads the launch intent from the package manager, so the test also checks that the
        // manifest names Splash as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("i.photo.app.januarydpmaker");
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launch).setup().get();
    }

    @Test
    public void opensWithLayoutAndShowsNativeAdOnceSdkIsReady() {
        Splash splash = start();
        // The banner view exists as soon as setup returns, before any ad callbacks run.
        assertNotNull(splash.findViewById(R.id.bannerAd));
        LinearLayout container = splash.findViewById(R.id.adContainer);
        // The native ad is added only after the stub SDK's posted initialization callback runs, so
        // the container must be checked after idling.
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        // The added child is an inflated native ad view, recognised by its sponsoredText view.
        assertNotNull(container.getChildAt(0).findViewById(R.id.sponsoredText));
    }

    @Test
    public void closingReleasesBannerAndNativeAd() {
        // Built without the launch intent, since only the lifecycle matters here.
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        ShadowLooper.idleMainLooper();
        // Destroying the activity must release both ads; the stubs log "destroyed" with each ad
        // unit id.
        splash.pause().stop().destroy();
        List<String> logs = ShadowLog.getLogsForTag("MoPub").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logs.contains("banner destroyed banner-ad-unit"));
        assertTrue(logs.contains("native destroyed native-ad-unit"));
    }

    @Test
    public void startButtonOpensHomeScreen() {
        Splash splash = start();
        splash.findViewById(R.id.startButton).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_dm.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moreAppsButtonOpensStorePage() {
        Splash splash = start();
        splash.findViewById(R.id.moreAppsButton).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The more-apps button opens the store page of this same package id.
        assertEquals("https://play.google.com/store/apps/details?id="
                + "com.photo.app.january.januarydpmaker2020.best.dpmaker.frame", next.getDataString());
    }
}
