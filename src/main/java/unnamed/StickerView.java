/*
 * Draws one bitmap scaled about a centre point and handles its touches. On first layout the centre
 * is set to the middle of the view. A one-finger move shifts it, and a two-finger move scales it
 * by the finger distance relative to the distance when the second finger touched. Drawing and hit
 * tests both go through getStickerBounds. A touch down on the sticker reports onSelect and
 * onBringToFront, and in edit mode a touch on the corner control reports onDelete, so the listener
 * must be set before touches arrive.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the whole photo frame. It starts in the middle; a drag moves it, a pinch
 * scales it, and in edit mode it shows a frame and a delete control at its top-left corner.
 * Touches off the sticker are left to the views beneath.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onDelete();

		void onSelect(StickerView stickerView);

		void onBringToFront(StickerView stickerView);
	}

	private Bitmap bitmap;
	private OperationListener operationListener;
	private boolean inEdit;
	private float centerX, centerY;
	private float scale = 1f;
	private float lastX, lastY;
	private float startDistance, startScale;
	private final float deleteRadius;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * stickerType names the kind of sticker; every kind is drawn from its bitmap.
	 */
	public StickerView(Context context, int stickerType) {
		super(context);
		// 16 dp in pixels: on a density 2 screen the control's radius is 32 px.
		deleteRadius = 16 * context.getResources().getDisplayMetrics().density;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
		deletePaint.setColor(Color.RED);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	/**
	 * Tints the sticker: its visible pixels take the colour.
	 */
	public void setColor(int color) {
		// SRC_IN keeps each pixel's alpha and replaces its colour, so transparent parts stay
		// transparent and opaque ones take the colour exactly.
		bitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first layout centres the sticker; later size changes keep it where it was
		// moved.
		if (oldw == 0 && oldh == 0) {
			centerX = w / 2f;
			centerY = h / 2f;
		}
	}

	private RectF getStickerBounds() {
		// A 100 x 60 bitmap at scale 2 centred at (200, 150) spans (100, 90) to (300, 210).
		float halfWidth = bitmap.getWidth() * scale / 2;
		float halfHeight = bitmap.getHeight() * scale / 2;
		return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth,
				centerY + halfHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		RectF bounds = getStickerBounds();
		canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
		if (inEdit) {
			canvas.drawRect(bounds, framePaint);
			canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
			float arm = deleteRadius / 2;
			canvas.drawLine(bounds.left - arm, bounds.top - arm, bounds.left + arm, bounds.top + arm, framePaint);
			canvas.drawLine(bounds.left - arm, bounds.top + arm, bounds.left + arm, bounds.top - arm, framePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			RectF bounds = getStickerBounds();
			// Checked before the bounds, so a touch on the part of the circle outside the sticker
			// still deletes.
			if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= deleteRadius) {
				operationListener.onDelete();
				return true;
			}
			if (!bounds.contains(x, y)) {
				// Declining the down event keeps the rest of that gesture away from this view.
				return false;
			}
			operationListener.onSelect(this);
			operationListener.onBringToFront(this);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = spacing(event);
			startScale = scale;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				// Skips scaling when the fingers started on the same spot, which would divide by
				// zero.
				if (startDistance > 0) {
					// Fingers 100 px apart at scale 1 that are now 150 px apart give scale 1.5.
					scale = startScale * spacing(event) / startDistance;
				}
			} else {
				centerX += x - lastX;
				centerY += y - lastY;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Go on dragging with the finger that stays.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			x = event.getX(stays);
			y = event.getY(stays);
			break;
		}
		// Kept for every event, down included, so the first move shifts by its distance from the
		// touch point.
		lastX = x;
		lastY = y;
		return true;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
