package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.EditText;

import com.norsalix.media.catfacephotoeditor.MyStickerActivity;

import java.util.ArrayList;

/**
 * Editing state shared by the sticker screens, and the text input.
 */
public class StickerUtils {

	public static ArrayList<StickerView> activeStickers = new ArrayList<StickerView>();
	public static int canvasWidth;
	public static int canvasHeight;
	/**
	 * 1 while a text is on the photo, 0 once none is left.
	 */
	public static int editState = 0;
	public static Bitmap defaultBitmap;
	/**
	 * The sticker file picked in GridActivity, under the category's image folder.
	 */
	public static String stickerFileName;
	public static String[] fontFiles = StyleConstants.fontFiles;
	/**
	 * The position picked in GridActivity; for a font, its index into fontFiles.
	 */
	public static int fontIndex = 0;
	public static String selectedFont;

	public interface TextListener {
		void onTextEntered(String text);
	}

	/**
	 * Asks for a text; OK hands it to the listener.
	 */
	public static void startTextInput(final TextListener listener, Activity activity) {
		final EditText input = new EditText(activity);
		new AlertDialog.Builder(activity)
				.setTitle("Enter text")
				.setView(input)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hands over whatever was typed, an empty string included; Cancel calls
						// nothing.
						listener.onTextEntered(input.getText().toString());
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/**
	 * Draws the text on the photo in the given typeface and in the colour the font grid showed that
	 * font in. TextBitmap renders at its own fixed size.
	 */
	public static void applyText(String text, int fontSize, Typeface font,
			MyStickerActivity activity) {
		// fontIndex also indexes colorValues, so it has to be in range there as well, or this
		// throws.
		TextBitmap textBitmap = new TextBitmap(null, text,
				StyleConstants.colorValues[fontIndex], font);
		activity.getImageView().addText(textBitmap);
		// Set after the text is added; DraggableImageView.removeText sets it back to 0 when the
		// last text goes.
		editState = 1;
	}
}
