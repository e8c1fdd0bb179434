/*
 * Robolectric tests that open Edit_Activity_dm with a photo path in the "mcurrentphotopath" extra,
 * then drive its views and check the results. They check that the photo and frames are shown, that
 * the photo can be dragged and faded, that saving and sharing write image files, that refused
 * storage permission leads to the right dialog, and that back sends a broadcast. Each test builds
 * its own photo file in a temporary folder. The ad checks read the log lines that the stub ad SDK
 * writes under the tag "MoPub".
 */
package i.photo.app.januarydpmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

// Native graphics decode the photo's file: URI through ImageDecoder, as a device does.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Each test gets a fresh, empty folder. newFile throws if the name already exists, so photo()
     * can be called only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The photo a camera app or the gallery left: a small real bitmap. */
    private String photo() throws IOException {
        File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are PNG even though the name ends in .jpg. Bitmap decoders go by content,
            // not by extension, so the file still decodes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Starts the editor with the intent MainActivity_dm sends it. */
    private static Edit_Activity_dm start(String photoPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit_Activity_dm.class);
        intent.putExtra("mcurrentphotopath", photoPath);
        // setup() takes the activity through create, start and resume, so its views and first
        // permission request already exist on return.
        return Robolectric.buildActivity(Edit_Activity_dm.class, intent).setup().get();
    }

    @Test
    public void showsPhotoFromFileUriOrBarePathAndInflatesMenu() throws IOException {
        String path = photo();
        // The same photo is opened once as a "file:" URI and, below, once as a bare path; both
        // forms must give the ImageView a drawable.
        Edit_Activity_dm editor = start("file:" + path);
        assertNotNull(((ImageView) editor.findViewById(R.id.mainImage)).getDrawable());
        // RoboMenu is a real menu object in the test, so the menu XML is inflated; true means the
        // menu is to be shown.
        assertTrue(editor.onCreateOptionsMenu(new RoboMenu(editor)));
        assertNotNull(((ImageView) start(path).findViewById(R.id.mainImage)).getDrawable());
    }

    private static boolean shows(ImageView view, int drawableId) {
        // Compares pixels with sameAs rather than drawable objects. Both casts fail with
        // ClassCastException unless the drawables are bitmaps, so every frame must be a bitmap
        // resource.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.sameAs(((BitmapDrawable) view.getContext().getDrawable(drawableId)).getBitmap());
    }

    @Test
    public void frameStripShowsEachFrameAndTapLaysItOverPhoto() throws IOException {
        Edit_Activity_dm editor = start(photo());
        Gallery strip = editor.findViewById(R.id.frameGallery);
        assertEquals(editor.frameResIds.length, strip.getAdapter().getCount());
        for (int i = 0; i < editor.frameResIds.length; i++) {
            assertTrue(shows((ImageView) strip.getAdapter().getView(i, null, strip), editor.frameResIds[i]));
        }
        // Position 3 is zero-based, so the tap picks the fourth frame; that is why the overlay is
        // checked against frame4 and not frame3.
        strip.performItemClick(strip.getAdapter().getView(3, null, strip), 3, 3);
        assertTrue(shows((ImageView) editor.findViewById(R.id.frameOverlay), R.drawable.frame4));
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal. obtain also sets the raw coordinates to x and y, so
        // view-relative and screen positions agree in these events.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Runs any layout or work the touch posted before the caller reads positions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draggingPhotoMovesItWithTheFingerAndKeepsItsSize() throws IOException {
        ImageView photo = start(photo()).findViewById(R.id.mainImage);
        // Lets the first layout pass finish so width and height are real sizes, not 0.
        ShadowLooper.idleMainLooper();
        int width = photo.getWidth();
        int height = photo.getHeight();
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 260, 300);
        // The finger first grips the photo at (10, 10) and moves to (260, 300). Keeping that grip
        // point under the finger gives left = 260 − 10 = 250 and top = 300 − 10 = 290.
        assertEquals(250, photo.getLeft());
        assertEquals(290, photo.getTop());
        // Only position may change during a drag; an unchanged size shows the view was moved, not
        // stretched.
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());
        // A second drag keeps the grip point under the finger.
        touch(photo, MotionEvent.ACTION_DOWN, 270, 310);
        // The photo now sits at (250, 290), so touching at (270, 310) grips it at (20, 20). Moving
        // to (250, 290) gives left 250 − 20 = 230 and top 290 − 20 = 270.
        touch(photo, MotionEvent.ACTION_MOVE, 250, 290);
        assertEquals(230, photo.getLeft());
        assertEquals(270, photo.getTop());
    }

    @Test
    public void editButtonTogglesOpacityBarThatFadesPhoto() throws IOException {
        Edit_Activity_dm editor = start(photo());
        SeekBar bar = editor.findViewById(R.id.alphaSeekBar);
        View edit = editor.findViewById(R.id.editButton);
        assertEquals(View.GONE, bar.getVisibility());
        edit.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(51);
        // Progress 51 gives alpha 0.2, which is 51 / 255. The 0.001 tolerance absorbs float
        // rounding.
        assertEquals(0.2f, editor.findViewById(R.id.mainImage).getAlpha(), 0.001f);
        edit.performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void saveWritesComposedImageToPicturesAndScansItOrSaysItFailed() throws IOException {
        // As on a device, the public Pictures folder lies inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Edit_Activity_dm editor = start(photo());
        // The folder the save is expected to write into: "January Dpmaker" under the public
        // Pictures directory.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "January Dpmaker");
        // A file where the folder belongs makes the write fail.
        pictures.getParentFile().mkdirs();
        assertTrue(pictures.createNewFile());
        editor.findViewById(R.id.saveButton).performClick();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        // No broadcast after a failed save means the media scan is sent only after a successful
        // write.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        assertTrue(pictures.delete());
        editor.findViewById(R.id.saveButton).performClick();
        File[] saved = pictures.listFiles();
        // Exactly one file after one successful save; the earlier failed attempt left nothing
        // behind.
        assertEquals(1, saved.length);
        View layout = editor.findViewById(R.id.captureLayout);
        // The saved image is as wide as the capture layout rather than 40 pixels, so the whole
        // composed layout is saved, not the source photo.
        assertEquals(layout.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // Index 0 works because the failed save broadcast nothing, so the first broadcast is the
        // scan.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareImageWritesShareFileAndSendsItReadably() throws IOException {
        Edit_Activity_dm editor = start(photo());
        editor.findViewById(R.id.shareImageButton).performClick();
        // The test expects the share copy at exactly this path and name; decoding it checks that a
        // valid image was written there.
        File shared = new File(Environment.getExternalStorageDirectory() + "/PicturesJanuary Dpmaker/15aug.jpg");
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
        // The started activity is a chooser; the send intent it wraps is read from EXTRA_INTENT.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream through the content resolver and decoding it checks that the shared
        // URI can actually be read back, not merely that it is present.
        assertNotNull(BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareLinkSharesStoreLink() throws IOException {
        Edit_Activity_dm editor = start(photo());
        editor.findViewById(R.id.shareLinkButton).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.photo.app.january.januarydpmaker2020.best.dpmaker.frame",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Refuses the storage request made on open; returns the dialog that follows, if any. */
    private static AlertDialog refuseStorage(Edit_Activity_dm editor) {
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        // 102 is the request code the editor uses when it asks for storage on open; a different
        // code fails here before any answer is given.
        assertEquals(102, asked.requestCode);
        // Reports all three entries as denied. The test relies on the editor then showing an
        // AlertDialog, which ShadowAlertDialog records.
        editor.onRequestPermissionsResult(102, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Null if no dialog was shown; the cast lets null through, so press then fails with a
        // NullPointerException.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, String label) {
        // The label is checked before the click, so a different dialog fails on its label rather
        // than through a misleading later assertion.
        assertEquals(label, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button's click listener before the test inspects requests or
        // started activities.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refusedStorageWithRationaleAsksAgain() throws IOException {
        Edit_Activity_dm editor = start(photo());
        // Set before the denial is delivered, so the editor sees that a rationale should be shown
        // and picks the dialog whose button asks again.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest first = shadowOf(editor).getLastRequestedPermission();
        press(refuseStorage(editor), "Grant");
        ShadowActivity.PermissionsRequest again = shadowOf(editor).getLastRequestedPermission();
        // A new request object proves the permission was requested again, not just the opening
        // request seen twice.
        assertNotSame(first, again);
        assertEquals(102, again.requestCode);
    }

    @Test
    public void refusedStorageWithoutRationaleOpensAppSettings() throws IOException {
        Edit_Activity_dm editor = start(photo());
        // With no rationale flag set, the dialog offers "Open Settings" instead of "Grant".
        press(refuseStorage(editor), "Open Settings");
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:i.photo.app.januarydpmaker", settings.getDataString());
    }

    @Test
    public void backSendsCloseBroadcastAndFinishes() throws IOException {
        Edit_Activity_dm editor = start(photo());
        editor.onBackPressed();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Reads the last broadcast, since only the close broadcast sent on back is of interest.
        assertEquals("ACTION_CLOSE", sent.get(sent.size() - 1).getAction());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void showsInterstitialOnLoad() throws IOException {
        start(photo());
        // The stub ad SDK posts its load callback to the main looper, so idling lets the ad load
        // and then be shown.
        ShadowLooper.idleMainLooper();
        // The stub's show() writes this line with the interstitial ad unit id from the test
        // resources, so finding it proves show was called.
        assertTrue(ShadowLog.getLogsForTag("MoPub").stream()
                .anyMatch(log -> log.msg.equals("interstitial shown interstitial-ad-unit")));
    }
}
