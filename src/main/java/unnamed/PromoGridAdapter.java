/*
 * Shows a grid of promoted apps, each cell with a label and an icon, and opens the matching store
 * page when a cell is tapped. Labels, icons and storeUrls are parallel arrays read at the same
 * position, and the length of labels sets the count.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalix.media.catfacephotoeditor.GridShow;
import com.norsalix.media.catfacephotoeditor.R;

public class PromoGridAdapter extends BaseAdapter {
	String[] labels;
	int[] icons;
	Context context;
	/**
	 * Static, so it is shared by every instance and replaced by each constructor.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Indexed by grid position, so it must have at least as many entries as labels; otherwise a
	 * tap on a later cell throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] storeUrls = {

			"https://play.google.com/store/apps/details?id=com.example.phototextblend",
			"https://play.google.com/store/apps/details?id=com.example.posterphotocollagemaker",
			"https://play.google.com/store/apps/details?id=com.example.birthdayvideomaker",
			"https://play.google.com/store/apps/details?id=com.example.mynamemeaning"

	};

	public PromoGridAdapter(GridShow gridShow, String[] labels, int[] icons) {
		this.labels = labels;
		this.context = gridShow;
		this.icons = icons;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new cell and ignores convertView, so no view is recycled and every
		// cell gets its own listener.
		PromoViewHolder holder = new PromoViewHolder();

		convertView = inflater.inflate(R.layout.grid_item, null);
		holder.label = (TextView) convertView.findViewById(R.id.textView1);

		holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);

		holder.label.setText(labels[position]);
		holder.icon.setImageResource(icons[position]);

		// The listener captures this cell's position, so a tap opens the URL at the same index as
		// the label and icon.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent storePage = new Intent(Intent.ACTION_VIEW, Uri
						.parse(storeUrls[position]));
				try {

					// ACTION_VIEW leaves the choice to any installed app that handles the link,
					// such as a browser.
					context.startActivity(storePage);

				} catch (ActivityNotFoundException anfe) {

					// The system's chooser tells the user that no app can open the link.
					context.startActivity(Intent.createChooser(storePage, null));

				}

			}

		});
		return convertView;
	}

	public class PromoViewHolder {
		TextView label;
		ImageView icon;
	}

}
