/*
 * Start screen: it initializes the MoPub SDK and, once that finishes, loads a banner into the
 * layout's banner view and one native ad into adContainer. The start button opens MainActivity_dm
 * and the other button opens this app's store page. onDestroy releases the banner and the native
 * ad.
 */
package i.photo.app.januarydpmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

public class Splash extends Activity  {
    /**
     * Taken from the layout only when the SDK finishes initializing; it stays null until then,
     * which onDestroy checks.
     */
    private MoPubView bannerAd;
    private com.mopub.nativeads.RequestParameters requestParameters;
    private MoPubNative nativeAd;
    ImageView startButton,moreAppsButton;
    private LinearLayout adContainer;

    /**
     * The ad unit id is set before loadAd so the request goes to the banner unit.
     */
    private void loadBannerAd() {
        bannerAd = findViewById(ViewIds.bannerAd);
        bannerAd.setAdUnitId(getResources().getString(StringRes.bannerAdUnitId));
        bannerAd.loadAd();
    }
    /**
     * Ads are requested only after MoPub.initializeSdk in onCreate reports completion.
     */
    private SdkInitializationListener createSdkInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                loadBannerAd();
                loadNativeAd();
            }
        };
    }
    /**
     * Same flow as the main screen: clears adContainer, requests one native ad and adds its view
     * on load; onCreate must find adContainer before the SDK starts, since the first line
     * dereferences it.
     */
    private void loadNativeAd() {
        // Clear any previously loaded ad.
        adContainer.removeAllViews();


        buildRequestParameters();
        nativeAd = new MoPubNative(this, getResources().getString(StringRes.nativeAdUnitId), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Toast.makeText(Splash.this, "Ads failed to load " + errorCode.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNativeLoad(final NativeAd ad) {
                final NativeAd.MoPubNativeEventListener listener = new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(Splash.this, "Ads clicked", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onImpression(View view) {
                        Toast.makeText(Splash.this, "Ads Load", Toast.LENGTH_LONG).show();
                    }
                };
                final AdapterHelper adapterHelper = new AdapterHelper(Splash.this, 0, 2);
                View adView = adapterHelper.getAdView(null, null, ad,
                        new ViewBinder.Builder(0).build());

                ad.setMoPubNativeEventListener(listener);

                // A missing container only produces a toast; the ad view is dropped.
                if (adContainer != null)
                    adContainer.addView(adView);
                else
                    Toast.makeText(Splash.this, "Ads failed to show.", Toast.LENGTH_LONG).show();
            }
        });


        // Static native ads are drawn into LayoutRes.nativeAdLayout through these view ids.
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(LayoutRes.nativeAdLayout)
                .titleId(ViewIds.title)
                .textId(ViewIds.text)
                .mainImageId(ViewIds.mainImage)
                .iconImageId(ViewIds.icon)
                .callToActionId(ViewIds.callToAction)
                .privacyInformationIconImageId(ViewIds.privacyInfo)
                .sponsoredTextId(ViewIds.sponsoredText)
                .build());


        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(LayoutRes.facebookAdLayout)
                .titleId(ViewIds.title)
                .textId(ViewIds.text)
                .mediaViewId(ViewIds.mediaView)
                .adIconViewId(ViewIds.adIcon)
                .callToActionId(ViewIds.callToAction)
                .adChoicesRelativeLayoutId(ViewIds.adChoices)
                .build());

        // Both renderers go in before makeRequest, so either kind of returned ad can be drawn.
        nativeAd.registerAdRenderer(facebookAdRenderer);
        nativeAd.registerAdRenderer(moPubStaticNativeAdRenderer);
        nativeAd.makeRequest(requestParameters);
    }

    private void buildRequestParameters() {
        // Each requested asset has a matching view id in the static renderer's binder.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.SPONSORED);
        requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activitySplash);

        // Found before initializeSdk because the init callback loads the native ad into it.
        adContainer = findViewById(ViewIds.adContainer);
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getResources().getString(StringRes.bannerAdUnitId)).build(), createSdkInitListener());


        startButton = findViewById(ViewIds.startButton);
        moreAppsButton = findViewById(ViewIds.moreAppsButton);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting MainActivity_dm is caught and dropped, so a failing
                // tap does nothing.
                try {
                    Intent i=new Intent(Splash.this,MainActivity_dm.class);
                    startActivity(i);
                } catch (Exception e) { }
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's store page, the same page the main screen's share button sends.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.photo.app.january.januarydpmaker2020.best.dpmaker.frame"));
                startActivity(i);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the banner and the native ad, so they no longer hold this screen.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
