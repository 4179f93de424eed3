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

public class FrameAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> paths;
	/**
	 * Asset folder that is joined to each listed file name with a slash.
	 */
	String baseFolder;

	final int size = 110;

	public FrameAdapter(Context context, ArrayList<String> paths,
			String baseFolder) {
		this.context = context;
		this.paths = paths;
		this.baseFolder = baseFolder;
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

	public String getPath(int pos) {
		return paths.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FrameViewHolder holder;
		if (convertView == null) {

			holder = new FrameViewHolder();
			convertView = inflater
					.inflate(R.layout.frame_image_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item);
			convertView.setTag(holder);
		} else {
			holder = (FrameViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				"assets://" + baseFolder + "/" + paths.get(position),
				holder.image);
		return convertView;
	}

	/**
	 * Builds display options and a loader configuration and hands them to the shared ImageLoader;
	 * this must run before displayImage, which the constructor ensures.
	 */
	public static void initImageLoader(Context context) {

		// Images are cached in memory and on disk and decoded as RGB_565, at two bytes per pixel
		// with no alpha. They are stretched to the target view's size and turned by their EXIF
		// data. System icons show while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(android.R.drawable.stat_sys_download).showImageForEmptyUri(android.R.drawable.ic_dialog_alert).showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// Three worker threads serve requests last in, first out, so the most recently bound cells
		// load first after a fast scroll. The weakly referenced memory cache keeps only one size
		// per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance()
				.init(config);
	}

	class FrameViewHolder {
		ImageView image;
	}

}
