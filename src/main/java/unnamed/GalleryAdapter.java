package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsalix.media.catfacephotoeditor.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> paths;
	/**
	 * Asset folder whose thumb subfolder holds the listed files.
	 */
	String baseUrl;

	final int size = 110;

	public GalleryAdapter(Context context, ArrayList<String> paths,
			String baseUrl) {
		this.context = context;
		this.paths = paths;
		this.baseUrl = baseUrl;
		initImageLoader(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int pos) {
		return getPath(pos);
	}

	/**
	 * Returns the bare file name, without the baseUrl or thumb prefix that getView adds.
	 */
	public String getPath(int pos) {
		return paths.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GalleryViewHolder holder;
		if (convertView == null) {

			holder = new GalleryViewHolder();
			convertView = inflater
					.inflate(R.layout.custom_gallery_grid_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				"assets://" + baseUrl + "/thumb/" + paths.get(position),
				holder.image);
		return convertView;
	}

	/**
	 * Builds the same configuration as FrameAdapter.initImageLoader. Because the loader is a
	 * shared singleton, both adapters draw on one set of caches and threads.
	 */
	public static void initImageLoader(Context context) {

		// Caches in memory and on disk, decodes to RGB_565 without alpha, stretches to the view
		// and honours EXIF rotation, with system icons as placeholders.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(android.R.drawable.stat_sys_download).showImageForEmptyUri(android.R.drawable.ic_dialog_alert).showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// LIFO order with three threads favours the cells bound last, and only one cached size is
		// kept per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance()
				.init(config);
	}

	class GalleryViewHolder {
		ImageView image;
	}

}
