package com.norsalix.media.catfacephotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.EditableBitmap;
import unnamed.StickerUtils;

/**
 * Shows the photo with the added texts drawn over it; a text can be dragged with one finger.
 */
public class DraggableImageView extends ImageView {

    private final ArrayList<EditableBitmap> texts = new ArrayList<EditableBitmap>();
    private EditableBitmap dragged;
    private float lastX, lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a text in the middle of the view.
     */
    public void addText(EditableBitmap text) {
        Matrix matrix = new Matrix();
        // Centres the text: in a 300 px wide view, a 100 px wide text gets its left edge at 100.
        matrix.setTranslate((getWidth() - text.bitmap.getWidth()) / 2f,
                (getHeight() - text.bitmap.getHeight()) / 2f);
        text.setDrawMatrix(matrix);
        texts.add(text);
        invalidate();
    }

    /**
     * Removes the newest text; with none left there is nothing to edit.
     */
    public void removeText() {
        if (!texts.isEmpty()) {
            // The newest text is the last one added, which is also the one drawn on top.
            texts.remove(texts.size() - 1);
        }
        // This is checked after the removal, so a call on an already empty list also resets the
        // edit state.
        if (texts.isEmpty()) {
            StickerUtils.editState = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (EditableBitmap text : texts) {
            canvas.drawBitmap(text.bitmap, text.getDrawMatrix(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a gesture that starts on a text drags; otherwise dragged stays null until
                // the next DOWN.
                dragged = findText(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // Moves by the finger's step since the previous event, so the text keeps its
                    // offset from the finger.
                    dragged.getDrawMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        // Recorded for every event, the DOWN included, so the first MOVE measures from where the
        // finger went down.
        lastX = event.getX();
        lastY = event.getY();
        // A touch on no text is left to the views beneath.
        return dragged != null;
    }

    /**
     * The topmost text under the point, or null.
     */
    private EditableBitmap findText(float x, float y) {
        // Walks from the newest text, so where texts overlap, the one drawn on top wins.
        for (int i = texts.size() - 1; i >= 0; i--) {
            EditableBitmap text = texts.get(i);
            RectF bounds = new RectF(0, 0, text.bitmap.getWidth(), text.bitmap.getHeight());
            // Maps the bitmap's own rectangle into view coordinates through the same matrix onDraw
            // uses.
            text.getDrawMatrix().mapRect(bounds);
            if (bounds.contains(x, y)) {
                return text;
            }
        }
        return null;
    }
}
