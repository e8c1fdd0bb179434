package i.photo.app.januarydpmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** Starts the launcher activity that the manifest names, with its launch intent. */
    static Splash start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("i.photo.app.januarydpmaker");
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launch).setup().get();
    }

    @Test
    public void opensWithLayoutAndShowsNativeAdOnceSdkIsReady() {
        Splash splash = start();
        assertNotNull(splash.findViewById(R.id.bannerAd));
        LinearLayout container = splash.findViewById(R.id.adContainer);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertNotNull(container.getChildAt(0).findViewById(R.id.sponsoredText));
    }
}
