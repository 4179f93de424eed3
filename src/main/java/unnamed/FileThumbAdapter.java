/*
 * Shows image files from a list of paths as square thumbnails in a grid. Each time a cell is
 * bound, the whole file is decoded, then cropped and scaled to 128 by 128 pixels and set on the
 * cell's image view. Recycled cells reuse their view holder from the tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalix.media.catfacephotoeditor.R;

import java.util.ArrayList;

public class FileThumbAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Edge length in pixels of the square thumbnail.
	 */
	final int thumbSize = 128;

	public FileThumbAdapter(Context context, ArrayList<String> paths) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int pos) {
		return getPath(pos);
	}

	public String getPath(int pos) {
		return paths.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FileThumbViewHolder holder;
		if (convertView == null) {
			holder = new FileThumbViewHolder();
			convertView = inflater.inflate(R.layout.custom_gallery_grid, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
			// FIT_XY stretches the image to the cell, so the square thumbnail fills it.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else
			holder = (FileThumbViewHolder) convertView.getTag();

		// Decoding runs on the calling thread at the file's full resolution, every time the cell
		// is bound.
		Bitmap bmp = BitmapFactory.decodeFile(paths.get(position));
		try {
			// extractThumbnail scales the image so its shorter side reaches 128 and keeps the
			// centre: a 400x300 image becomes about 171x128 before the crop to 128x128.
			bmp = ThumbnailUtils.extractThumbnail(bmp, thumbSize,
					thumbSize);
			holder.image.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class FileThumbViewHolder {
		ImageView image;
		TextView title;
	}

}
