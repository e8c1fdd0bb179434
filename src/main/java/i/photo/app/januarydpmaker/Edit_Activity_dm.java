/*
 * A photo-framing editor screen: it shows the photo whose URI arrives in the launching intent,
 * lays a chosen frame drawable over it, and lets the user drag the photo and fade it with a seek
 * bar. Save and share both render the shared capture layout through its drawing cache into a file,
 * then either broadcast a media scan or hand a FileProvider URI to a chooser. Ad loading runs as a
 * chain: onCreate initializes the SDK, its listener builds and loads the interstitial, and the
 * loaded callback shows it. Storage and camera permissions are requested at startup; a denial
 * leads to a rationale or app-settings dialog.
 */
package i.photo.app.januarydpmaker;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

import java.io.File;
import java.io.FileOutputStream;

import res.FrameDrawables;
import res.LayoutRes;
import res.MenuRes;
import res.StringRes;
import res.ViewIds;

import adapter.FrameGalleryAdapter;

public class Edit_Activity_dm extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener {
    /**
     * Requested together under code 102, but only the first entry (write storage) is checked
     * before requesting and when reading the result.
     */
    public static String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
    public static String WRITE_STORAGE_PERMISSION = WRITE_EXTERNAL_STORAGE;
    private ViewGroup dragContainer;
    private ImageView dragImage;
    /**
     * Written on a DOWN touch and read on each later MOVE, so the two cases of the drag listener
     * must see the same pair.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    ImageView mainImage;
    Gallery frameGallery;
    FrameGalleryAdapter frameAdapter;
    ImageView overlayImage;
    RelativeLayout captureLayout;
    SeekBar alphaSeekBar;
    Activity activity = this;
    private MoPubInterstitial interstitialAd;

    /**
     * Loading waits for this callback, so the interstitial is only built after the SDK reports it
     * is ready.
     */
    private SdkInitializationListener createSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                loadInterstitial();
            }
        };
    }


    /**
     * Replaces any earlier interstitial reference, and this activity receives every ad callback,
     * including onInterstitialLoaded which shows it.
     */
    private void loadInterstitial() {
        interstitialAd = new MoPubInterstitial(this, getResources().getString(StringRes.interstitialAdUnitId));
        interstitialAd.setInterstitialAdListener(this);
        interstitialAd.load();
    }

    /**
     * Passed to the gallery adapter as well as read by the click handler, so a gallery position is
     * also an index here and the two stay aligned.
     */
    int[] frameResIds = new int[]{
            FrameDrawables.frame1,
            FrameDrawables.frame2,
            FrameDrawables.frame3,
            FrameDrawables.frame4,
            FrameDrawables.frame5,
            FrameDrawables.frame6,
            FrameDrawables.frame7,
            FrameDrawables.frame8, FrameDrawables.frame9,
            FrameDrawables.frame10,
            FrameDrawables.frame10
    };

    /**
     * Moves the touched view by rewriting its RelativeLayout margins. The offset taken on DOWN
     * keeps the finger's grip point under the finger during MOVE. Raw coordinates are used so the
     * view's own movement does not shift the reference frame.
     * The right and bottom margins are the negatives of the left and top ones, so the view keeps
     * its size as it moves.
     */
    private View.OnTouchListener createDragListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Screen-absolute positions, truncated to whole pixels, so margins can be computed
                // without the view's own offset.
                final int newX = (int) motionEvent.getRawX();
                final int newY = (int) motionEvent.getRawY();

                // Masking strips the pointer-index bits, so a DOWN or MOVE still matches when the
                // raw action also carries an index.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    // Reads the margins as they stand when the finger lands; the offsets stored
                    // below are what MOVE subtracts from later raw positions.
                    case MotionEvent.ACTION_DOWN: {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        dragOffsetX = newX - layoutParams.leftMargin;
                        dragOffsetY = newY - layoutParams.topMargin;

                        dragOffsetY = newY + layoutParams.bottomMargin;
                        dragOffsetX = newX + layoutParams.rightMargin;

                        Toast.makeText(Edit_Activity_dm.this, "Set image!", Toast.LENGTH_SHORT).show();

                    }

                    break;

                    case MotionEvent.ACTION_MOVE: {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // Worked case: with dragOffsetX 100 and the finger at raw x 250,
                        // leftMargin becomes 150 and rightMargin below becomes -150.
                        layoutParams.leftMargin = newX - dragOffsetX;
                        layoutParams.topMargin = newY - dragOffsetY;

                        layoutParams.rightMargin = dragOffsetX - newX;
                        layoutParams.bottomMargin = dragOffsetY - newY;
                        // Re-setting the params is what makes the parent lay the view out again at
                        // its new margins.
                        view.setLayoutParams(layoutParams);
                    }
                    break;
                }
                // Runs for every action, not only DOWN and MOVE, so the container repaints after
                // any touch.
                dragContainer.invalidate();
                // Consuming DOWN is what keeps the following MOVE events coming to this listener;
                // other actions are consumed too.
                return true;
            }
        };
    }

    /**
     * Captures the whole capture layout, so the photo and frame overlay are saved as one bitmap.
     * The timestamp in the name gives every save a new file.
     * Returns false when the file could not be written; then no scan is sent.
     */
    private boolean saveImage() {

        // Enabling the cache makes getDrawingCache render the layout with everything on it, the
        // photo and the frame overlay together.
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bm = captureLayout.getDrawingCache();


        String extr = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(extr + "/Pictures/January Dpmaker");
        // Creates the folder and any missing parents; a result of false is not checked, and a
        // write failure below is caught instead.
        myDir.mkdirs();

        // With the current time in milliseconds in the name, two saves collide only within the
        // same millisecond, which the delete below covers.
        String name = "15aug" + " " + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, name);

        if (file.exists()) file.delete();
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 10, out);
            out.close();
            captureLayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns before the scan broadcast, so a failed write never reaches the gallery index
            // and the caller shows its failure toast.
            return false;
        }

        // Asks the media scanner to index the new file so it shows up in gallery apps without a
        // rescan of the storage.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        this.sendBroadcast(mediaScanIntent);
        return true;
    }

    /**
     * Uses one fixed file name, so each share replaces the previous shared file.
     * If it can't be written, nothing is shared.
     */
    private void shareImage() {

        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bm = captureLayout.getDrawingCache();

        String extr = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(extr + "/PicturesJanuary Dpmaker");
        myDir.mkdirs();

        // The constant name means the file from the previous share is deleted below and
        // overwritten each time.
        String name = "15aug.jpg";

        File file = new File(myDir, name);

        if (file.exists()) file.delete();
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 10, out);
            out.close();
            captureLayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Leaves the method before any intent is built, so no chooser opens after a failed
            // write.
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // A content URI from the FileProvider; sending it grants the receiving app read access.
        Uri uri = FileProvider.getUriForFile(this, "com.mopub.mobileads.provider", file);
        // A wildcard image type lets any app that accepts images appear in the chooser.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooser = Intent.createChooser(intent, "Share Image using");
        startActivity(chooser);
    }

    @Override
    public void onBackPressed() {
        // A custom action string; any receiver registered for it gets the broadcast before this
        // screen finishes.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        finish();
    }

    private void showInterstitial() {
        // The show is skipped when the ad is not ready.
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityEdit);
        // Runs before the views are set up; the permission result arrives later in
        // onRequestPermissionsResult.
        checkStoragePermission();

        // Initialization is asynchronous; the interstitial only exists after createSdkListener's
        // callback, which is why onDestroy checks it for null.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getResources().getString(StringRes.sdkAdUnitId)).build(), createSdkListener());


        mainImage = findViewById(ViewIds.mainImage);
        dragContainer = findViewById(ViewIds.captureLayout);
        // The same view as mainImage, so dragging and the alpha seek bar both act on the photo.
        dragImage = findViewById(ViewIds.mainImage);
        dragImage.setOnTouchListener(createDragListener());
        captureLayout = findViewById(ViewIds.captureLayout);

        ImageView edtActionBtn = findViewById(ViewIds.editButton);
        ImageView saveActionBtn = findViewById(ViewIds.saveButton);
        ImageView shareActionBtn = findViewById(ViewIds.shareImageButton);
        ImageView shareLinkButton = findViewById(ViewIds.shareLinkButton);
        alphaSeekBar = findViewById(ViewIds.alphaSeekBar);


        // The caller must put this extra on the intent; it is parsed as a URI string, not read as
        // a file path.
        Uri photoUri = Uri.parse(getIntent().getStringExtra("mcurrentphotopath"));
        mainImage.setImageURI(photoUri);

        frameGallery = findViewById(ViewIds.frameGallery);
        overlayImage = findViewById(ViewIds.frameOverlay);
        frameAdapter = new FrameGalleryAdapter(getApplicationContext(), frameResIds);
        frameGallery.setAdapter(frameAdapter);
        // spacing between each item in gallery
        frameGallery.setSpacing(20);
        frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the overlay's drawable changes; the photo beneath keeps its position and
                // alpha.
                overlayImage.setImageResource(frameResIds[position]);
            }
        });


        shareActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
                Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();
            }
        });


        saveActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean saved = saveImage();
                Toast.makeText(getApplicationContext(), saved ? "Save Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
            }
        });


        edtActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles: GONE becomes VISIBLE, and any other state, including INVISIBLE, becomes
                // GONE.
                alphaSeekBar.setVisibility(alphaSeekBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress onto the 0 to 1 alpha range; for example progress 51 gives 0.2,
                // and if the bar's maximum is 255, full progress is opaque.
                float alpha = progress / 255f;
                mainImage.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        shareLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // The subject is left empty; only the text carries the store link.
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.photo.app.january.januarydpmaker2020.best.dpmaker.frame");
                startActivity(Intent.createChooser(share, "Share..."));
                Toast.makeText(getApplicationContext(), "Share Link", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial, so it no longer holds this screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.editMenu, menu);
        return true;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Reached once the SDK's load succeeds, so the ad shows as soon as it is loaded rather
        // than at a chosen moment.
        showInterstitial();
    }

    /**
     * A failed load is left alone, so no further ad is requested while this screen lives.
     */
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (as when the request is cancelled) ends here without a dialog.
        if (grantResults.length <= 0) {
            return;
        }
        // Only the first result, write storage, decides; a denied read or camera permission with
        // write granted shows no dialog.
        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            showPermissionDialog();
        }
    }

    public void showPermissionDialog() {
        AlertDialog.Builder alertDialog = null;

        // True when the user has denied before but can still be asked; false otherwise, which
        // leads to the settings path below.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_STORAGE_PERMISSION)) {
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(StringRes.permissionDialogTitle));
            alertDialog.setMessage(getString(StringRes.permissionRationaleMessage));
            alertDialog.setPositiveButton(getString(StringRes.permissionGrantLabel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-requests the full permission set under the same code, so the
                            // answer comes back through onRequestPermissionsResult again.
                            ActivityCompat.requestPermissions(activity, PERMISSIONS, 102);

                        }
                    });
            alertDialog.setNegativeButton(getString(StringRes.permissionCancelLabel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.show();
        } else {
            // Used when the app can't ask again in-app, so the user is sent to this app's own
            // details page in system settings.
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(StringRes.permissionDialogTitle));
            alertDialog.setMessage(getString(StringRes.permissionSettingsMessage));
            alertDialog.setPositiveButton(getString(StringRes.openSettingsLabel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // The request code is given, but this activity does not handle the
                            // settings result.
                            startActivityForResult(intent, 102);

                        }
                    });
            // A null listener just dismisses the dialog.
            alertDialog.setNegativeButton(getString(StringRes.settingsCancelLabel), null);
            alertDialog.show();
        }
    }

    public boolean checkStoragePermission() {
        boolean granted = true;
        // Only write storage is tested; if it is granted, no request is made even when camera or
        // read storage is missing.
        if (ContextCompat.checkSelfPermission(this, WRITE_STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 102);
            granted = false;
        }
        return granted;
    }
}
