/*
 * Robolectric tests for MainActivity_dm, the home screen. They cover the permission request made
 * on open, the gallery pick and camera capture that both lead to the editor, and the share,
 * other-app and ad views. A small ContentProvider stands in for the media store so that a picked
 * photo's id decides which path reaches the editor. Started activities and their results are
 * delivered through ShadowActivity, so no real gallery or camera app runs.
 */
package i.photo.app.januarydpmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of every store page link checked below; the app's package id is appended to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Plays the gallery's content provider: photo 7's _data is this path, 8's is null, 9 has no row. */
    public static class Gallery extends ContentProvider {
        /**
         * Photo 7's _data column holds this path, and the editor expects it as a bare path with no
         * "file:" prefix.
         */
        static final String PATH = "/sdcard/DCIM/picked.jpg";

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row carries one value, so the query's projection must name exactly one column.
            // MatrixCursor.addRow throws IllegalArgumentException when the counts differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            // Id 9 gets no row, id 8 gets a row whose value is null, and id 7 gets PATH; any other
            // id also gets a null value.
            if (!id.equals("9")) cursor.addRow(new Object[]{id.equals("7") ? PATH : null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static MainActivity_dm start() {
        return Robolectric.buildActivity(MainActivity_dm.class).setup().get();
    }

    private static void grantCameraAndImages() {
        // Granting both permissions up front means start() finds them held, so it opens the
        // gallery at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Answers the gallery started for a result with the picked photo's row; returns what starts next. */
    private static Intent pickInGallery(MainActivity_dm home, Uri picked) {
        // Registers the fake under the media store authority, so queries on photo URIs reach
        // Gallery.query.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ShadowActivity shadow = shadowOf(home);
        // Takes the pick request the home screen made; request code 1 is how it recognises the
        // gallery result.
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(1, gallery.requestCode);
        // receiveResult calls onActivityResult with the picked photo's URI as the result data.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        // The editor start is the next plain activity start after the result is handled.
        return shadow.getNextStartedActivity();
    }

    private static void assertOpensEditor(Intent next, String photo) {
        assertEquals(Edit_Activity_dm.class.getName(), next.getComponent().getClassName());
        assertEquals(photo, next.getStringExtra("mcurrentphotopath"));
    }

    private static ShadowActivity click(MainActivity_dm home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home);
    }

    @Test
    public void heldPermissionsOpenGalleryAndPickedPhotoOpensEditor() {
        grantCameraAndImages();
        // Photo 7 has a _data path, so the editor receives that path rather than the URI.
        assertOpensEditor(pickInGallery(start(), photo("7")), Gallery.PATH);
    }

    @Test
    public void permissionAnswerOpensGalleryOrSaysDenied() {
        MainActivity_dm home = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Without granted permissions, opening the screen asks for camera and image reading under
        // request code 11, in this order.
        assertEquals(11, asked.requestCode);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        assertTrue(Arrays.equals(permissions, asked.requestedPermissions));
        // Clears whatever start() launched, so the checks below see only what the answers start.
        shadowOf(home).clearNextStartedActivities();

        // One denied entry out of two is enough for the denial toast, and nothing is started.
        home.onRequestPermissionsResult(11, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onRequestPermissionsResult(11, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Only when both are granted does the gallery open, for result with code 1.
        assertEquals(1, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    private static void addCameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so the home screen's check for a
        // camera app finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void cameraGetsProviderUriAndItsPhotoOpensEditor() {
        // As on a device, the public Pictures folder lies inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        addCameraApp();
        MainActivity_dm home = start();
        ShadowActivity shadow = click(home, R.id.cameraButton);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // 22 is the request code that marks the camera's result.
        assertEquals(22, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The output is a content URI under this authority, not a file URI, so the camera app
        // receives no raw file path.
        assertEquals("com.mopub.mobileads.provider", output.getAuthority());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "January Dpmaker");
        File[] made = folder.listFiles();
        assertEquals(1, made.length);
        // Exactly one empty image file is made before the camera starts; its name begins with
        // JPEG_ and ends with .jpg.
        assertTrue(made[0].getName().startsWith("JPEG_") && made[0].getName().endsWith(".jpg"));
        // The URI's last segment is that file's name, so the camera writes into the file the home
        // screen made.
        assertEquals(made[0].getName(), output.getLastPathSegment());
        shadow.clearNextStartedActivities();

        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture opens nothing.
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        // RESULT_OK with null data still opens the editor, because the path was kept from before.
        // It is sent with a "file:" prefix, unlike the bare path from the gallery.
        assertOpensEditor(shadow.getNextStartedActivity(), "file:" + made[0].getAbsolutePath());
    }

    @Test
    public void cameraButtonStartsNothingWithNoCameraAppOrNoImageFile() throws IOException {
        MainActivity_dm home = start();
        // Clears launches from start() so the next read sees only the button's effect.
        shadowOf(home).clearNextStartedActivities();
        // With no app resolving ACTION_IMAGE_CAPTURE, the camera button starts nothing.
        assertNull(click(home, R.id.cameraButton).getNextStartedActivity());

        addCameraApp();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "January Dpmaker");
        // A file where the folder belongs makes createImageFile fail.
        assertTrue(folder.delete() && folder.createNewFile());
        assertNull(click(home, R.id.cameraButton).getNextStartedActivity());
    }

    private static Uri photo(String id) {
        // Builds a media store image URI whose last segment is the id that Gallery.query reads.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Test
    public void pickButtonOpensGalleryAndPickedPhotoOpensEditorByPathOrElseByUri() {
        MainActivity_dm home = start();
        // Each pass clicks the pick button again, so each id goes through a fresh gallery request.
        for (String id : new String[]{"7", "8", "9"}) {
            home.findViewById(R.id.pickButton).performClick();
            // Id 7 yields its _data path. Id 8, whose _data is null, and id 9, which has no row,
            // both fall back to the URI string itself.
            assertOpensEditor(pickInGallery(home, photo(id)), id.equals("7") ? Gallery.PATH : photo(id).toString());
        }
    }

    @Test
    public void shareButtonSharesStoreLink() {
        Intent chooser = click(start(), R.id.shareButton).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE + "com.photo.app.january.januarydpmaker2020.best.dpmaker.frame",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void otherAppButtonsOpenTheirStorePages() {
        MainActivity_dm home = start();
        // buttons and apps are parallel arrays: the button at index i must open the store page of
        // apps[i].
        int[] buttons = {R.id.birthdayAppButton, R.id.loveAppButton, R.id.loveBirdAppButton};
        String[] apps = {"i.birthdayphoto.dpmaker.birthdaydpmaker", "editor.photo.dpmaker.lovedpmaker.status",
                "i.lovephotoframe2019.loveheartinstadpmaker.love.dpmaker.LoveBirdInstaDPMaker"};
        for (int i = 0; i < buttons.length; i++) {
            Intent page = click(home, buttons[i]).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(STORE + apps[i], page.getDataString());
        }
    }

    @Test
    public void showsInterstitialOnLoadAndNativeAd() {
        MainActivity_dm home = start();
        // Runs the stub SDK's posted initialization and ad callbacks, so the native ad view is in
        // adContainer and the interstitial has been shown.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.adContainer)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("MoPub").stream()
                .anyMatch(log -> log.msg.equals("interstitial shown interstitial-ad-unit")));
    }
}
