/*
 * Robolectric tests that drive the splash, home, saved-pictures and exit screens and check which
 * intent each step starts and what the started screen shows. The camera and gallery tests send
 * media store access to the nested provider, registered under the media store's authority. Its
 * static photo field is the file both sides share: the test sets it on the gallery path, and the
 * provider's call method sets it on the camera path. writeJpeg makes blank photos of a chosen
 * size, and assertShownInEditor starts the editor from an intent and checks the size of the bitmap
 * it displays.
 */
package com.norsalix.media.catfacephotoeditor;

import static android.os.Looper.getMainLooper;
import static com.norsalix.media.catfacephotoeditor.EditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * What the user does from the splash and the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The image loader is a process-wide singleton that lives on between tests, so it is destroyed
     * whenever a test's screens initialized it, letting the next test start from an uninitialized
     * loader.
     */
    @After
    public void tearDown() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    @Test
    public void splashOpensHomeAfterFiveSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 4900 ms nothing has started yet; the further 100 ms reaches the 5000 ms mark, when
        // the home screen must start and the splash must finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cameraPhotoOpensEditorTurnedUpright() throws IOException {
        // Registering under the "media" authority sends every MediaStore Uri the app resolves to
        // the nested provider instead of the device's store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        // The platform hands the camera the media store's Uri of the output file.
        File photo = MediaStoreProvider.photo;

        // A cancelled capture must start nothing, so the editor only opens on an OK result.
        shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The photo is 40 wide and 20 high with an EXIF rotation of 90 degrees, so the editor must
        // show it 20 wide and 40 high. The OK result carries no data because the camera wrote
        // straight to the output Uri.
        writeJpeg(photo, 40, 20);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(0, MainActivity.imageSource);
        assertShownInEditor(shadowOf(home).getNextStartedActivity(), 20, 40);
    }

    @Test
    public void galleryPhotoOpensEditor() throws IOException {
        // The photo is set before the provider is registered so that openFile can serve it as soon
        // as the app reads the picked Uri.
        MediaStoreProvider.photo = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        writeJpeg(MediaStoreProvider.photo, 40, 20);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());

        // Row "7" is arbitrary: query and openFile ignore the Uri and always answer with the
        // shared photo and an orientation of 90.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, MainActivity.imageSource);
        // The provider reports an orientation of 90 degrees, so the photo comes upright.
        assertShownInEditor(shadowOf(home).getNextStartedActivity(), 20, 40);
    }

    @Test
    public void savedPicturesShowAndOpen() throws IOException {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_saved).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // On a first open with no saved files, the screen's progress dialog must close and the
        // grid must be left without an adapter.
        final Activity empty = Robolectric.buildActivity(Save_Images_ShowActivity.class, open).setup().get();
        waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
        assertNull(((GridView) empty.findViewById(R.id.gridView1)).getAdapter());

        // Saved pictures live in a folder named after the app's name string under external
        // storage; two files there must yield exactly two grid cells.
        File dir = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name));
        writeJpeg(new File(dir, "Image-1.jpg"), 30, 10);
        writeJpeg(new File(dir, "Image-2.jpg"), 30, 10);
        // A second screen is built from the same intent because the first one already loaded the
        // empty folder.
        final Activity list = Robolectric.buildActivity(Save_Images_ShowActivity.class, open).setup().get();
        final GridView grid = list.findViewById(R.id.gridView1);
        waitFor(() -> grid.getChildCount() == 2);
        assertTrue(((ImageView) grid.getChildAt(1).findViewById(R.id.grid_item)).getDrawable() != null);

        // Clicking position 1 must pass that file's path as the "imageID" extra, and the image
        // screen must show it at its full width of 30 pixels.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent show = shadowOf(list).getNextStartedActivity();
        String path = show.getStringExtra("imageID");
        assertTrue(new File(path).getParentFile().equals(dir));
        Activity image = Robolectric.buildActivity(Image_Activity.class, show).setup().get();
        ImageView view = image.findViewById(R.id.img_saved);
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void backOpensExitScreenThatAsksFirst() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the home screen does not close the app but opens the promo grid screen.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(GridShow.class.getName(), exit.getComponent().getClassName());

        Activity gridShow = Robolectric.buildActivity(GridShow.class, exit).setup().get();
        GridView apps = gridShow.findViewById(R.id.gv);
        // The grid shows four tiles; the third one must open its store link in a view intent.
        assertEquals(4, apps.getChildCount());
        assertTrue(((ImageView) apps.getChildAt(3).findViewById(R.id.imageView1)).getDrawable() != null);
        apps.getChildAt(2).performClick();
        Intent store = shadowOf(gridShow).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(unnamed.PromoGridAdapter.storeUrls[2], store.getDataString());
        // With no app for the link, the system's chooser is asked, which says so.
        shadowOf(gridShow.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        shadowOf(gridShow.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        apps.getChildAt(2).performClick();
        Intent asked = shadowOf(gridShow).getNextStartedActivity();
        assertEquals(store.getDataString(), ((Intent) asked.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Back on the promo grid asks before leaving. The negative button must dismiss the dialog
        // and keep the screen, and the positive button must finish it; idling the looper runs the
        // work the clicks post.
        gridShow.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(gridShow.isFinishing());
        gridShow.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(gridShow.isFinishing());
    }

    /**
     * Creates missing parent folders, then writes an all-zero ARGB bitmap as a JPEG at quality 90;
     * the tests depend only on its width and height.
     */
    static void writeJpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Checks that the intent targets the editor, builds the editor from it, and compares the
     * displayed bitmap's size with the expected one.
     */
    static void assertShownInEditor(Intent intent, int width, int height) {
        assertEquals(MyStickerActivity.class.getName(), intent.getComponent().getClassName());
        MyStickerActivity editor = Robolectric.buildActivity(MyStickerActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) editor.getImageView().getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
    }

    /**
     * Stands in for the device's media store: serves one photo and its orientation, and scans the
     * camera's output file into it.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the test and the provider instance Robolectric creates share one file. It
         * is null until the test or call sets it.
         */
        static File photo;

        /**
         * Ignores the method name and treats arg as the path of the camera's output file. It
         * answers with content Uri id 1 under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            photo = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Always returns one row whose only column is an orientation of 90 degrees, whatever Uri,
         * projection or selection is asked for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.ORIENTATION});
            cursor.addRow(new Object[]{90});
            return cursor;
        }

        /**
         * Opens the shared photo read-only for every Uri; it throws FileNotFoundException if the
         * file has not been written.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not served: insert returns null, and delete and update report zero rows.
         */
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
}
