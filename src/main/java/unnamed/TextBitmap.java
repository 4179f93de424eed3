package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Editable bitmap holding multi-line text rendered once at an 80 px size.
 */
public class TextBitmap extends EditableBitmap {

	private String text;	
	private int x, y;
	private int textSize;
	private Paint paint;

	public TextBitmap(Bitmap b, String text, int textColor,
			Typeface tf) {
		super(b);
		this.text = text;
		this.textSize = 80;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(textColor);
		this.paint.setTextSize(this.textSize);
		this.paint.setTypeface(tf);
		int[] widthHeight = measureLines(text);
		x = 10;
		// The first baseline sits 15 px above the first line's bottom: at 80 px a line takes 96
		// and y is 81.
		y = (textSize + 16) - 15;
		// createBitmap throws when width or height is 0, which happens when split yields no lines,
		// for example text made only of newlines.
		this.bitmap = Bitmap.createBitmap(widthHeight[0], widthHeight[1],
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(this.bitmap);
		drawLines(canvas, paint, text);

	}

	private int[] measureLines(String text) {
		int[] ret = new int[2];
		// Runs of newlines count as one break, so blank lines are dropped.
		String[] lines = text.split("\\n+");
		// Each line takes the text size plus 16 px, so three lines take 288 px.
		int textHeight = lines.length * (textSize + 16);
		int textWidth = 0;
		for (String line : lines) {
			int lineWidth = ((int) paint.measureText(line)) + 16;
			if (lineWidth > textWidth) {
				textWidth = lineWidth;
			}
		}
		ret[0] = textWidth;
		ret[1] = textHeight;
		return ret;
	}

	private void drawLines(Canvas c, Paint p, String text) {
		String[] lines = text.split("\\n+");
		c.drawText(lines[0], x, y, p);
		for (int i = 0; i < lines.length; i++) {
			if (i != 0) {
				// Lines after the first step down by the 96 px per line measured above.
				float lineY = i * (textSize + 16) + y;
				c.drawText(lines[i], x, lineY, p);
			}
		}
	}

}
