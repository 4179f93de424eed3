/*
 * Lists font asset files and draws the word TEXT in each font. The color for each row comes from
 * StyleConstants.colorValues at the same position. Typefaces are loaded from the fontfile asset
 * folder each time a row is bound, and rows reuse their holder through the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalix.media.catfacephotoeditor.R;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call, so it holds only the last font loaded.
	 */
	Typeface typeface;
	Context context;
	LayoutInflater inflater;
	ArrayList<String> fonts;

	public FontAdapter(Context context, ArrayList<String> fonts) {
		this.context = context;
		this.fonts = fonts;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int pos) {
		return getFontName(pos);
	}

	/**
	 * Returns the bare asset file name, which getView prefixes with fontfile/.
	 */
	public String getFontName(int pos) {
		return fonts.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FontViewHolder holder;
		if (convertView == null) {
			holder = new FontViewHolder();
			convertView = inflater.inflate(R.layout.font_item, null);

			holder.label = (TextView) convertView.findViewById(R.id.text_font);

			convertView.setTag(holder);
		} else
			holder = (FontViewHolder) convertView.getTag();

		// A new Typeface is created from the asset on every bind; nothing is cached across rows.
		typeface = Typeface.createFromAsset(context.getAssets(), "fontfile/"
				+ fonts.get(position));
		holder.label.setText("TEXT");
		// StyleConstants.colorValues is indexed by the same position, so it must have at least as many
		// entries as fonts.
		holder.label.setTextColor(StyleConstants.colorValues[position]);
		holder.label.setTypeface(typeface);

		return convertView;
	}

	class FontViewHolder {
		TextView label;
	}
}
