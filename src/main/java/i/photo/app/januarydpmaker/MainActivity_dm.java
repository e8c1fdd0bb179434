/*
 * Main screen of the app: it asks for camera and storage or image-read permissions at start, lets
 * the user take a photo or pick one from the gallery, and hands the chosen image as a string extra
 * to Edit_Activity_dm. The camera path creates a file first, stores its URI in cameraImageUri and
 * reads it back in onActivityResult under request 22. The gallery path uses request 1 and resolves
 * a path from the returned content URI. After MoPub SDK initialization finishes, it loads an
 * interstitial that is shown as soon as it loads, and a native ad placed in nativeAdContainer. The
 * remaining buttons share the app or open store pages, and onDestroy releases both ads.
 */
package i.photo.app.januarydpmaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

public class MainActivity_dm extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener{
    /**
     * Created anew by each loadInterstitial call; it stays null until the SDK finishes
     * initializing, which onDestroy checks before destroying it.
     */
    private MoPubInterstitial interstitialAd;
    /**
     * Filled by buildRequestParameters just before each native request is made.
     */
    private com.mopub.nativeads.RequestParameters adRequestParameters;
    private MoPubNative nativeAd;
    private LinearLayout nativeAdContainer;
    ImageView birthdayAppButton,loveAppButton,loveBirdAppButton;

    /**
     * Returns true when no request is needed: below Android M permissions are granted at install,
     * or the permission is already granted. Otherwise it adds the permission to list and returns
     * whether the system suggests showing a rationale, so false marks a permission that is missing
     * and needs no rationale.
     */
    private boolean addIfPermissionMissing(final List<String> list, final String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        list.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    private File createImageFile() throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES),  "January Dpmaker");
        // createTempFile inserts a random part between the timestamped prefix and .jpg, so two
        // shots in the same second still get distinct names; it throws IOException when the
        // directory is missing, and onCreate creates that directory beforehand.
        File imageFile = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", file);
        // Side effect read later: onActivityResult hands this file: URI to the editor for request
        // 22, because the camera writes into this file rather than returning the image.
        cameraImageUri = Uri.parse("file:" + imageFile.getAbsolutePath());
        return imageFile;
    }


    /**
     * Static, so shared by every instance; onCreate replaces this default with
     * READ_EXTERNAL_STORAGE below TIRAMISU before any permission check reads it.
     */
    private static String readImagesPermission = Manifest.permission.READ_MEDIA_IMAGES;

     /**
      * Both ads are loaded only from this callback, so no ad request goes out before
      * MoPub.initializeSdk in onCreate has finished.
      */
     private SdkInitializationListener createSdkInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                loadInterstitial();
                loadNativeAds();
            }
        };
    }


    //INTERSTITIAL
    private void loadInterstitial() {
        // This activity is the listener, so onInterstitialLoaded shows the ad as soon as it
        // arrives.
        interstitialAd = new MoPubInterstitial(this, getResources().getString(StringRes.interstitialAdUnitId));
        interstitialAd.setInterstitialAdListener(this);
        interstitialAd.load();
    }

    /**
     * Requests one native ad and, when it loads, adds its view to nativeAdContainer; onCreate
     * finds that container before starting the SDK, which matters because the first line
     * dereferences it.
     */
    private void loadNativeAds() {
        // Clear any previously loaded ad.
        nativeAdContainer.removeAllViews();


        // Rebuilds adRequestParameters, which the makeRequest call at the end sends.
        buildRequestParameters();
        nativeAd = new MoPubNative(this, getResources().getString(StringRes.nativeAdUnitId), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Toast.makeText(MainActivity_dm.this, "Ads failed to load " + errorCode.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNativeLoad(final NativeAd ad) {
                final NativeAd.MoPubNativeEventListener listener = new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(MainActivity_dm.this, "Ads clicked", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onImpression(View view) {
                        Toast.makeText(MainActivity_dm.this, "Ads Load", Toast.LENGTH_LONG).show();
                    }
                };

                final AdapterHelper adapterHelper = new AdapterHelper(MainActivity_dm.this, 0, 2);
                View adView = adapterHelper.getAdView(null, null, ad,
                        new ViewBinder.Builder(0).build());

                ad.setMoPubNativeEventListener(listener);

                // A null container means no view was found for ViewIds.adContainer; the ad view is
                // then dropped and only a toast appears.
                if (nativeAdContainer != null) {
                    nativeAdContainer.addView(adView);
                } else Toast.makeText(MainActivity_dm.this, "Ads failed to show.", Toast.LENGTH_LONG).show();
            }
        });

        // Renderer for static native ads, mapping each asset to a view id inside
        // LayoutRes.nativeAdLayout.
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(LayoutRes.nativeAdLayout)
                .titleId(ViewIds.title)
                .textId(ViewIds.text)
                .mainImageId(ViewIds.mainImage)
                .iconImageId(ViewIds.icon)
                .callToActionId(ViewIds.callToAction)
                .privacyInformationIconImageId(ViewIds.privacyInfo)
                .sponsoredTextId(ViewIds.sponsoredText)
                .build());


        // FacebookAdRenderer ads are drawn into LayoutRes.facebookAdLayout, which needs a media
        // view and an ad-choices area instead of a main image.
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(LayoutRes.facebookAdLayout)
                .titleId(ViewIds.title)
                .textId(ViewIds.text)
                .mediaViewId(ViewIds.mediaView)
                .adIconViewId(ViewIds.adIcon)
                .callToActionId(ViewIds.callToAction)
                .adChoicesRelativeLayoutId(ViewIds.adChoices)
                .build());

        // Both renderers are registered before makeRequest, so a renderer is in place for
        // whichever kind of ad comes back.
        nativeAd.registerAdRenderer(facebookAdRenderer);
        nativeAd.registerAdRenderer(moPubStaticNativeAdRenderer);
        nativeAd.makeRequest(adRequestParameters);
    }

    /**
     * Request code 1 routes the result to the gallery branch of onActivityResult.
     */
    private void pickImageFromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }
    /**
     * Both CAMERA and readImagesPermission must be granted to open the gallery; otherwise both are
     * requested under cameraRequestCode (11), and onRequestPermissionsResult opens the gallery
     * once both are granted.
     */
    private void requestCameraAndStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, readImagesPermission) == PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(this, "Permission accepted", Toast.LENGTH_SHORT).show();
            pickImageFromGallery();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, readImagesPermission}, cameraRequestCode);
        }
    }
    /**
     * Starts a camera app that writes the full-size photo into the file from createImageFile; the
     * result comes back with request code 22. If no app can take the picture, it only logs.
     * If the file can't be made, nothing starts.
     */
    private void openCamera() {
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (camera_intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            File picture_file = null;
            try {
                picture_file = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                // Without the file there is nowhere for the photo to go, so the camera is not
                // started.
                return;
            }

            // FileProvider turns the file into a content URI that other apps can be granted access
            // to; the authority string has to match a provider declared for this app.
            Uri uri = FileProvider.getUriForFile(this,"com.mopub.mobileads.provider",picture_file);
            List<ResolveInfo> resInfoList=
                    getApplicationContext().getPackageManager().queryIntentActivities(camera_intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants read and write on the URI to every activity that can handle the capture
            // intent, so whichever camera app the user picks can write the photo.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // With EXTRA_OUTPUT the photo goes into the file, so onActivityResult uses
            // cameraImageUri instead of the returned intent.
            camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(camera_intent, 22);
        } else {
            Log.e("Error", "This Application do not have Camera Application");
        }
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
        adRequestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
    }
    private void showInterstitial() {
        // isReady guards against showing before a load completes; this is only called from
        // onInterstitialLoaded, after loadInterstitial has assigned the field.
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    /**
     * Request code for requestStoragePermissions; onRequestPermissionsResult sends it, like any
     * code other than 11, to its else branch.
     */
    private final int storageRequestCode = 124;
    private String[] requiredPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    /**
     * Below Android M nothing happens. Otherwise it asks only for the missing ones among
     * WRITE_EXTERNAL_STORAGE and CAMERA under code 124; permissions already granted are skipped.
     */
    public void requestStoragePermissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denied = new ArrayList<>();
            List<String> askfor = new ArrayList<>();

            if(!addIfPermissionMissing(askfor, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                denied.add("Write Storage");
            if(!addIfPermissionMissing(askfor, Manifest.permission.CAMERA))
                denied.add("CAMERA");
            // If both were already granted, askfor is empty and no request is made, so no result
            // callback follows.
            if(askfor.size()>0){
                requestPermissions(askfor.toArray(new String[askfor.size()]), storageRequestCode);
            }}
    }


    /**
     * Request code shared by requestCameraAndStoragePermissions and the check in
     * onRequestPermissionsResult.
     */
    private int cameraRequestCode=11;
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==cameraRequestCode) {
            // An empty result array means the request was cancelled; nothing is shown then.
            if(grantResults.length>0) {
                // Index 0 is CAMERA and 1 is readImagesPermission, in the order
                // requestCameraAndStoragePermissions passes them; both must be granted to open the
                // gallery.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Any other code, such as 124 from requestStoragePermissions, chains into the camera
            // and image-read request, whatever the user chose there.
            requestCameraAndStoragePermissions();
        }
    }

    /**
     * cameraImageUri is set only by createImageFile; selectedImageUri takes the camera URI once a
     * photo comes back.
     */
    Uri cameraImageUri=null ,selectedImageUri = null;

    /**
     * Request 22 comes from the camera and 1 from the gallery.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled camera or gallery gives RESULT_CANCELED, so nothing is opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 22:
                    // The returned intent is not read here; cameraImageUri is the only record of
                    // where the photo went, and it is null only if no file was ever created in
                    // this instance.
                    if (cameraImageUri != null) {
                        selectedImageUri = cameraImageUri;
                        if (selectedImageUri != null) {
                            Intent editIntent = new Intent(this, Edit_Activity_dm.class);
                            // The camera passes a file: URI string, while the gallery branch below
                            // passes a bare file system path, or the content URI when it has none.
                            editIntent.putExtra("mcurrentphotopath", selectedImageUri.toString());
                            startActivity(editIntent);
                        }
                    }
                    break;
            }
        }
        // The gallery returns a content URI. The "_data" column of that row holds the file system
        // path handed to the editor; when there is no such row or path, the URI itself is handed.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            Uri data = intent.getData();
            String[] projection = new String[]{"_data"};
            Cursor cursor = getContentResolver().query(data, projection, null, null, null);
            String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(projection[0])) : null;
            cursor.close();
            Intent editIntent = new Intent(this, Edit_Activity_dm.class);
            editIntent.putExtra("mcurrentphotopath", path != null ? path : data.toString());
            startActivity(editIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMain);
        // Asks for WRITE_EXTERNAL_STORAGE and CAMERA first; its result callback then calls
        // requestCameraAndStoragePermissions again.
        requestStoragePermissions();
        // Must run before the next call, which reads readImagesPermission: TIRAMISU and later use
        // READ_MEDIA_IMAGES, older versions READ_EXTERNAL_STORAGE.
        readImagesPermission =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU?  Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // If CAMERA and the image-read permission are already granted, this opens the gallery
        // right away.
        requestCameraAndStoragePermissions();
        nativeAdContainer = findViewById(ViewIds.adContainer);
        // The SDK configuration uses the banner unit id; when init finishes, the listener loads
        // the interstitial and the native ad, so the container above must already be found.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getResources().getString(StringRes.bannerAdUnitId)).build(), createSdkInitListener());

        Button shareButton = findViewById(ViewIds.shareButton);
        birthdayAppButton = findViewById(ViewIds.birthdayAppButton);
        loveAppButton = findViewById(ViewIds.loveAppButton);
        loveBirdAppButton = findViewById(ViewIds.loveBirdAppButton);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text holding this app's store page address through the system
                // chooser.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        ("https://play.google.com/store/apps/details?id=" + "com.photo.app.january.januarydpmaker2020.best.dpmaker.frame"));
                startActivity(Intent.createChooser(sendIntent, "Share..."));
            }
        });
        birthdayAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This and the two listeners below open store pages of other apps with
                // ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "i.birthdayphoto.dpmaker.birthdaydpmaker"));
                startActivity(i);
            }
        });
        loveAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "editor.photo.dpmaker.lovedpmaker.status"));
                startActivity(i);
            }
        });
        loveBirdAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "i.lovephotoframe2019.loveheartinstadpmaker.love.dpmaker.LoveBirdInstaDPMaker"));
                startActivity(i);
            }
        });
        Button camera_button = findViewById(ViewIds.cameraButton);

        camera_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openCamera creates the photo file and starts a camera app, whose result returns
                // under request 22.
                openCamera();
            }
        });

        Button pick_button = findViewById(ViewIds.pickButton);
        pick_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same intent and request code 1 as pickImageFromGallery, started here without the
                // permission check in requestCameraAndStoragePermissions.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });
        // createImageFile places photos in this directory, and File.createTempFile needs it to
        // exist.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  "January Dpmaker");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
    }
    @Override
    protected void onDestroy() {
        // Releases both ads, so they no longer hold this screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onInterstitialClicked( final MoPubInterstitial interstitialAd) {

    }

    @Override
    public void onInterstitialLoaded( final MoPubInterstitial interstitialAd) {
        // Shows the ad the moment it loads, once per load.
        showInterstitial();
    }

    @Override
    public void onInterstitialFailed(
            final MoPubInterstitial interstitialAd,
            final MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(final MoPubInterstitial interstitialAd) {
    }

    @Override
    public void onInterstitialDismissed( final MoPubInterstitial interstitialAd) {
    }
}
