/*
 * Supplies a list or grid with one circular swatch per color string. Each row's CircleImageView is
 * tinted by multiplying its image with the parsed color. Recycled rows take their holder from the
 * view tag instead of looking the view up again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norsalix.media.catfacephotoeditor.CircleImageView;
import com.norsalix.media.catfacephotoeditor.R;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> colors;

	public ColorAdapter(Context context, ArrayList<String> colors) {
		this.context = context;
		this.colors = colors;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int pos) {
		return getColor(pos);
	}

	/**
	 * Returns the raw color string, the same object getItem hands back.
	 */
	public String getColor(int pos) {
		return colors.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ColorViewHolder holder;
		if (convertView == null) {
			holder = new ColorViewHolder();
			convertView = inflater.inflate(R.layout.color_item, null);

			holder.colorView = (CircleImageView) convertView
					.findViewById(R.id.img_clr);

			convertView.setTag(holder);
		} else
			holder = (ColorViewHolder) convertView.getTag();

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
		// entry must be in a form such as #rrggbb.
		holder.colorView.setColorFilter(Color.parseColor(colors.get(position)),
				PorterDuff.Mode.MULTIPLY);
		return convertView;
	}

	/**
	 * Caches the swatch view found on first inflation so recycled rows skip findViewById.
	 */
	class ColorViewHolder {
		CircleImageView colorView;
	}
}
