/*
 * Shows the files saved in the app-named folder on external storage as a thumbnail grid. onCreate
 * sets up the Universal Image Loader singleton and display options, loads a banner ad and starts
 * LoadImagesTask. That task lists the folder off the UI thread behind a progress dialog. When at
 * least one path is found the grid gets a FileThumbAdapter; tapping a cell opens Image_Activity
 * with that file's path under the extra imageID and closes this screen.
 */
package com.norsalix.media.catfacephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

import unnamed.FileThumbAdapter;

public class Save_Images_ShowActivity extends Activity {

    File[] imageFiles;
    ArrayList<String> imagePaths = new ArrayList<String>();
    ImageButton backButton;

    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initImageLoader(getApplicationContext());
		// Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
		// instead of four for ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(0)
				.showImageOnLoading(Color.GREEN)
				.showImageOnFail(Color.BLACK)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		setContentView(R.layout.activity_save__images__show);
		
	        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);

		backButton=(ImageButton)findViewById(R.id.btn_back_image);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		// executeOnExecutor is available from API 11 and runs the listing on the shared thread
		// pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
		} else {
			new LoadImagesTask().execute("load");
		}

	}

	class LoadImagesTask extends AsyncTask<String, String, String> {
		private String loadKey = "load";
		ProgressDialog progressDialog;
		ArrayList<String> pathList;

		@Override
		protected String doInBackground(String... params) {
			return loadPaths(params);
		}

		@Override
		protected void onProgressUpdate(String... val) {
			updateProgress(val);
		}

		protected void updateProgress(String... val) {
		}

		/**
		 * Runs on the background thread; the path list is kept in the task for showImages to read
		 * on the UI thread.
		 */
		protected String loadPaths(String... params) {
			try {
				pathList = getSavedImagePaths();
			} catch (Exception e) {
				pathList.clear();
			}
			return loadKey;

		}

		@Override
		protected void onPostExecute(String result) {
			showImages(result);

		}

		protected void showImages(String result) {

			progressDialog.dismiss();
			// An empty folder leaves the grid with no adapter, so nothing is shown.
			if (pathList.size() > 0) {
				GridView selectImagegridView = (GridView) findViewById(R.id.gridView1);

				FileThumbAdapter selectImageAdapter = new FileThumbAdapter(
						Save_Images_ShowActivity.this, pathList);

				selectImagegridView
						.setAdapter(selectImageAdapter);

				selectImagegridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {

								// The path comes from a list rebuilt on the UI thread, indexed by
								// the tapped position.
								Intent intent = new Intent(
										getApplicationContext(),
										Image_Activity.class);
								FileThumbAdapter selectImageAdapter = new FileThumbAdapter(
										getApplicationContext(),
										getSavedImagePaths());

								intent.putExtra(
										"imageID",
										selectImageAdapter
												.getPath(position));
								startActivity(intent);
								finish(); 
							}

						});

			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Save_Images_ShowActivity.this,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
    /**
     * Creates the folder if it is missing, then adds the absolute path of every entry in it,
     * images or not, to imagePaths and returns that field; on any exception the list is emptied
     * and returned.
     */
    public ArrayList<String> getSavedImagePaths() {
  	  
        try {
            File customeDir = new File(
                    Environment.getExternalStorageDirectory(), getResources()
                            .getString(R.string.app_name));
            if (!customeDir.exists())
                customeDir.mkdirs();

            if (customeDir.isDirectory()) {

                imageFiles = customeDir.listFiles();

                for (int i = 0; i < imageFiles.length; i++) {
                    
                    imagePaths.add(imageFiles[i].getAbsolutePath());
                }

            }

        } catch (Exception e) {
            imagePaths.clear();
        }
        return imagePaths;

    }
    /**
     * Configures the process-wide ImageLoader with three loading threads, newest requests served
     * first, a weakly held memory cache and one cached size per image.
     */
    public static void initImageLoader(Context context) {
      	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
      			context)
      			.threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
      			.memoryCache(new WeakMemoryCache()).tasksProcessingOrder(QueueProcessingType.LIFO)
      			.build();
      	ImageLoader.getInstance().init(config);
      }
     DisplayImageOptions displayOptions;
}
