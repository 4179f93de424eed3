/*
 * Drives MyStickerActivity under Robolectric from a solid-coloured photo put in MainActivity's
 * statics. A category tap only records the started intent. Each test therefore builds GridActivity
 * from that intent, picks an item and feeds the result back with receiveResult. The resulting
 * stickers, texts and saved file are checked by drawing views into bitmaps and reading pixels. The
 * helpers idle the main looper after each step, and waitFor also sleeps so the image loading
 * threads can finish; the image loader singleton is destroyed after each test.
 */
package com.norsalix.media.catfacephotoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.StickerView;
import unnamed.StyleConstants;
import unnamed.TextBitmap;

/**
 * Editing in MyStickerActivity, opened with a photo as MainActivity hands it over.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Fills the photo, so a pixel of this colour in the saved picture comes from the photo and not
     * from a sticker.
     */
    static final int PHOTO = Color.rgb(40, 160, 60);
    /** The colour of the cap stickers in assets. */
    static final int CAP = Color.parseColor("#1565C0");

    @After
    public void tearDown() {
        // Destroys only a loader that was initialised, so the next test starts with a fresh one.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    @Test
    public void categoryPickAddsSelectedSticker() {
        MyStickerActivity editor = openEditor();
        final ViewGroup strip = editor.findViewById(R.id.hlvSimpleList);
        // Waits until the first strip item shows a loaded picture and not the loading stub.
        waitFor(() -> strip.getChildCount() > 0 && imageIn(strip.getChildAt(0)) != null);

        Intent request = tapCategory(editor, 1);
        // Category 1 asks GridActivity for its items, passing its position in the "pos" extra.
        assertEquals(GridActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getIntExtra("pos", -1));
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, request).setup().get();
        final GridView thumbs = grid.findViewById(R.id.tattooGrid);
        // Category 1 holds two stickers; both thumbnails must be loaded before one is picked.
        waitFor(() -> thumbs.getChildCount() == 2
                && imageIn(thumbs.getChildAt(0)) != null && imageIn(thumbs.getChildAt(1)) != null);

        StickerView sticker = pick(editor, request, grid, 1);
        Bitmap drawn = draw(sticker);
        // A new sticker starts centred in the frame, so the frame's middle shows its colour.
        assertEquals(CAP, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        // In edit mode the red delete control sits on the sticker's top-left corner.
        assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 2 - 120 - 10, drawn.getHeight() / 2 - 80));
    }

    @Test
    public void colourStripTintsSelectedSticker() {
        MyStickerActivity editor = openEditor();
        AdapterView<?> colours = editor.findViewById(R.id.hlvSimpleList1);
        // A cancelled pick shows the strip with no sticker yet: a colour tap has nothing to tint.
        shadowOf(editor).receiveResult(tapCategory(editor, 1), Activity.RESULT_CANCELED, null);
        colours.performItemClick(null, 0, 0);

        StickerView sticker = addSticker(editor, 1, 1);
        // The colour strip becomes visible once a sticker is added.
        assertEquals(View.VISIBLE, colours.getVisibility());

        colours.performItemClick(null, 0, 0);
        Bitmap drawn = draw(sticker);
        // An opaque sticker pixel takes the strip's first colour exactly.
        assertEquals(Color.parseColor(StyleConstants.colorHexes[0]),
                drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    public void touchMovesSelectsAndDeletesStickers() {
        MyStickerActivity editor = openEditor();
        ViewGroup frame = editor.findViewById(R.id.frm_img);
        StickerView first = addSticker(editor, 1, 1);
        StickerView second = addSticker(editor, 1, 1);
        // Both stickers start centred here, and the second lies on top.
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;

        // Drag the second sticker 100 px down: its middle follows the finger.
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        // The down at the centre hits the second sticker, which is in front, and the move shifts
        // its centre to cy + 100.
        touch(frame, MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(frame, MotionEvent.ACTION_UP, cx, cy + 100);
        Bitmap drawn = draw(second);
        assertEquals(CAP, drawn.getPixel((int) cx, (int) cy + 100));
        // With the bounds reaching 80 px above the middle, the moved sticker's top is now cy + 20,
        // so cy - 70 lies above it.
        assertEquals(Color.TRANSPARENT, drawn.getPixel((int) cx, (int) cy - 70));

        // A tap on no sticker reaches the background, which ends editing: the corner now selects.
        ViewGroup background = editor.findViewById(R.id.rl_img);
        touch(background, MotionEvent.ACTION_DOWN, 5, 5);
        touch(background, MotionEvent.ACTION_UP, 5, 5);
        // Lets work posted by the background tap run before the next touch.
        shadowOf(getMainLooper()).idle();
        // (cx - 120, cy + 20) is the moved second sticker's top-left corner.
        touch(frame, MotionEvent.ACTION_DOWN, cx - 120, cy + 20);
        assertTrue(frame.indexOfChild(second) >= 0);

        // A touch on the first sticker's visible part selects it and ends the second one's edit.
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy - 70);
        // cy - 70 lies inside the first sticker, still centred and spanning cy - 80 to cy + 80,
        // and outside the second.
        touch(frame, MotionEvent.ACTION_UP, cx, cy - 70);
        touch(frame, MotionEvent.ACTION_DOWN, cx - 120, cy - 80);
        // The first sticker is now in edit mode, so a touch on its corner at (cx - 120, cy - 80)
        // removes it from the frame.
        assertEquals(-1, frame.indexOfChild(first));

        // The second sticker's corner selects it first; only in edit mode does it delete.
        touch(frame, MotionEvent.ACTION_DOWN, cx - 120, cy + 20);
        assertTrue(frame.indexOfChild(second) >= 0);
        touch(frame, MotionEvent.ACTION_DOWN, cx - 120, cy + 20);
        assertEquals(-1, frame.indexOfChild(second));
    }

    @Test
    public void textIsDrawnInPickedFontDraggedAndDeleted() {
        MyStickerActivity editor = openEditor();
        View delete = editor.findViewById(R.id.btn_delete);
        DraggableImageView image = editor.findViewById(R.id.img_gallary);

        GridActivity fonts = enterText(editor, 1, "Hi");
        final GridView grid = fonts.findViewById(R.id.tattooGrid);
        waitFor(() -> grid.getChildCount() > 1);
        // The font grid shows each font in the colour its text is drawn in, so pixels of that
        // exact colour locate the text.
        TextView preview = grid.getChildAt(1).findViewById(R.id.text_font);
        int colour = preview.getCurrentTextColor();
        assertEquals(View.VISIBLE, delete.getVisibility());
        Rect shown = pixelsOf(draw(image), colour);
        assertFalse(shown.isEmpty());
        Paint picked = new Paint(), previewed = new Paint();
        picked.setTypeface(editor.font);
        previewed.setTypeface(preview.getTypeface());
        // Equal widths of the same string in both typefaces are taken as a sign that the editor
        // uses the previewed font.
        assertEquals(previewed.measureText("Hi W"), picked.measureText("Hi W"), 0.01f);

        // Grabs the text at the middle of its drawn pixels, which lies inside its bitmap's bounds.
        touch(image, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY());
        touch(image, MotionEvent.ACTION_MOVE, shown.centerX() + 30, shown.centerY() + 20);
        touch(image, MotionEvent.ACTION_UP, shown.centerX() + 30, shown.centerY() + 20);
        Rect moved = pixelsOf(draw(image), colour);
        assertEquals(shown.left + 30, moved.left);
        // The text moves by exactly the finger's offset of (30, 20), so its pixel bounds shift by
        // the same amounts.
        assertEquals(shown.top + 20, moved.top);

        // A second text is added on top of the first.
        enterText(editor, 0, "Yo");
        delete.performClick();
        // The first delete removes only the newest text; one text is left, so the button stays.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(View.GONE, delete.getVisibility());
        // With both texts gone, no pixel of the first text's colour is left.
        assertTrue(pixelsOf(draw(image), colour).isEmpty());

        enterText(editor, 1, "");
        assertEquals(View.GONE, delete.getVisibility());
        // An empty text adds nothing and does not bring the delete button back.
        assertTrue(pixelsOf(draw(image), colour).isEmpty());

        // Each line of a text gets its own 96 px band, from the top down.
        Bitmap lines = new TextBitmap(null, "Hi\nHi\nHi", Color.BLACK, Typeface.DEFAULT).bitmap;
        assertEquals(3 * 96, lines.getHeight());
        for (int band = 0; band < 3; band++) {
            // Cuts band after band out of the bitmap; every one must hold black pixels.
            assertFalse(pixelsOf(Bitmap.createBitmap(lines, 0, band * 96, lines.getWidth(), 96), Color.BLACK).isEmpty());
        }
    }

    @Test
    public void nextSavesFrameAsJpegAndReturnsHome() {
        final MyStickerActivity editor = openEditor();
        addSticker(editor, 1, 1);
        editor.findViewById(R.id.btn_next).performClick();
        // Saving may finish after the click, so the test waits until the editor has started its
        // next activity.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The picture folder is named after the app and sits under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(),
                editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // JPEG compression shifts colours, so pixels are compared within a tolerance.
        assertClose(CAP, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        // At x = 10 the frame shows the photo, away from the centred sticker.
        assertClose(PHOTO, jpeg.getPixel(10, jpeg.getHeight() / 2));
        ContentValues row = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The saved file is registered with the media store by its absolute path.
        assertEquals(saved[0].getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void saveFailureIsToldAndKeepsTheEdit() throws Exception {
        final MyStickerActivity editor = openEditor();
        addSticker(editor, 1, 1);
        // A file where the picture folder belongs makes the save fail.
        new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile();
        editor.findViewById(R.id.btn_next).performClick();
        // Waits for the toast that reports the outcome.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(shadowOf(editor.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void backButtonsLeave() {
        MyStickerActivity editor = openEditor();
        // Category 2 opens a grid whose back button is pressed without picking anything.
        Intent request = tapCategory(editor, 2);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, request).setup().get();
        grid.findViewById(R.id.btnBack).performClick();
        assertTrue(grid.isFinishing());
        assertNull(shadowOf(grid).getNextStartedActivity());

        // The editor's back button starts MainActivity and finishes the editor, so the editor is
        // not left beneath home.
        editor.findViewById(R.id.btnback).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());

        // The saved-pictures screen is built on its own, with no intent extras.
        Activity saved = Robolectric.buildActivity(Save_Images_ShowActivity.class).setup().get();
        saved.findViewById(R.id.btn_back_image).performClick();
        assertTrue(saved.isFinishing());
    }

    static MyStickerActivity openEditor() {
        // A 300 x 200 photo in one colour, handed over as a camera photo: capturedBitmap with
        // imageSource 0.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        MainActivity.capturedBitmap = photo;
        MainActivity.imageSource = 0;
        MyStickerActivity editor = Robolectric.buildActivity(MyStickerActivity.class).setup().get();
        // The editor reads its frame size half a second after onCreate.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return editor;
    }

    static Intent tapCategory(MyStickerActivity editor, int position) {
        AdapterView<?> strip = editor.findViewById(R.id.hlvSimpleList);
        // Passes no view, and the position doubles as the id.
        strip.performItemClick(null, position, position);
        // getNextStartedActivity removes the intent it returns, so a later call sees only intents
        // started after this one.
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Picks an item in GridActivity and hands its result back; returns the frame's newest child. */
    static StickerView pick(MyStickerActivity editor, Intent request, GridActivity grid, int item) {
        GridView gridView = grid.findViewById(R.id.tattooGrid);
        gridView.performItemClick(null, item, item);
        // Picking an item finishes the grid with a result code.
        assertTrue(grid.isFinishing());
        // Only the result code goes back; the data intent is null.
        shadowOf(editor).receiveResult(request, shadowOf(grid).getResultCode(), null);
        // Gives posted work 50 ms of looper time before the frame is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        ViewGroup frame = editor.findViewById(R.id.frm_img);
        View newest = frame.getChildAt(frame.getChildCount() - 1);
        return newest instanceof StickerView ? (StickerView) newest : null;
    }

    static StickerView addSticker(MyStickerActivity editor, int category, int item) {
        Intent request = tapCategory(editor, category);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, request).setup().get();
        StickerView sticker = pick(editor, request, grid, item);
        assertNotNull(sticker);
        return sticker;
    }

    /** Picks a font in the font grid and types the text into the dialog that follows. */
    static GridActivity enterText(MyStickerActivity editor, int font, String text) {
        Intent request = tapCategory(editor, 0);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, request).setup().get();
        pick(editor, request, grid, font);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // Pressing OK hands the typed text to the dialog's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click left queued on the main looper.
        shadowOf(getMainLooper()).idle();
        return grid;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // This overload makes a one-pointer event with equal down and event times and no meta
        // state, so the touch helpers never pinch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static Bitmap draw(View view) {
        // Sized by the view's last layout; a view not yet laid out has zero size, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The loaded picture of a strip or grid item, or null while the loading stub shows. */
    static Object imageIn(View item) {
        Object shown = ((ImageView) item.findViewById(R.id.grid_item)).getDrawable();
        return shown instanceof BitmapDrawable ? shown : null;
    }

    /** The bounds of the pixels of exactly that colour. */
    static Rect pixelsOf(Bitmap bitmap, int colour) {
        // Starts inverted, so with no match left exceeds right and isEmpty is true.
        Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    // Right and bottom hold the last matching pixel itself, not one past it:
                    // matches at x 3 to 7 give left 3 and right 7.
                    bounds.set(Math.min(bounds.left, x), Math.min(bounds.top, y),
                            Math.max(bounds.right, x), Math.max(bounds.bottom, y));
                }
            }
        }
        return bounds;
    }

    static void assertClose(int expected, int actual) {
        // Sums the red, green and blue differences and ignores alpha, so colours (10, 10, 9) apart
        // pass at 29 and (10, 10, 10) apart fail at 30; the message shows the actual colour in
        // hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30);
    }

    /** Lets the main looper and the loading threads run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds, each advancing the looper 20 ms and sleeping 10 ms so loading
        // threads can run, which gives up to 6 s of looper time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails when the condition never held within the rounds.
        assertTrue(condition.getAsBoolean());
    }
}
