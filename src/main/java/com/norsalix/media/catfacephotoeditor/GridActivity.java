/*
 * Lets the user pick one font or one sticker from a grid of asset files and passes the pick back
 * to the calling screen through static fields of StickerUtils. onCreate reads the "pos" extra,
 * lists the asset names and picks either font mode or a sticker folder, then sets the matching
 * adapter and click listener. A click stores the pick and finishes with RESULT_OK, while Back
 * finishes with no result set.
 */
package com.norsalix.media.catfacephotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FontAdapter;
import unnamed.GalleryAdapter;
import unnamed.StickerUtils;

/**
 * Grid picker for a font or a sticker category, chosen by the "pos" extra; a pick is written into
 * StickerUtils and the activity returns RESULT_OK.
 */
public class GridActivity extends Activity {

	GridView gridView;
	int position;
	String[] assetNames;
    String[] fontFiles;
	Boolean isFontMode;
	String category;

	ImageButton backButton;
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake only while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_tattoo_grid);
		// A missing extra gives 0, which opens font mode.
		position = getIntent().getIntExtra("pos", 0);
		// Must run before the switch, which writes into titleText.
		initViews();
		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		try {
			// Fonts are listed for every position, but only font mode reads this list.
			fontFiles = listAssets("fontfile");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			switch (position) {
			case 0:
				isFontMode = true;
				category = "font";
				titleText.setText("Font");
				// Thumbnails come from a "thumb" subfolder, e.g. "cap" lists "cap/thumb".
				assetNames = listThumbs(category);
				break;
			case 1:
				isFontMode = false;
				category = "cap";
				titleText.setText("Cap");
				assetNames = listThumbs(category);
				break;
				case 2:
					isFontMode = false;
					category = "punjabi";
					titleText.setText("Punjabi");
					assetNames = listThumbs(category);
					break;
				case 3:
					isFontMode = false;
					category = "rajsthani";
					titleText.setText("Rajasthani");
					assetNames = listThumbs(category);
					break;
				case 4:
					isFontMode = false;
					// The files come from the "goggles" folder even though the title reads
					// "Beard".
					category = "goggles";
					titleText.setText("Beard");
					assetNames = listThumbs(category);
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}



		if (isFontMode) {
			// use FontAdapter for font styles
			FontAdapter fontAdapter = new FontAdapter(getApplicationContext(),
					new ArrayList<String>(Arrays.asList(fontFiles)));
			// Each tap index matches an entry of fontFiles, since the adapter got a list in the
			// same order.
			gridView.setAdapter(fontAdapter);

			// onclick listener
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
                    StickerUtils.fontIndex = position;
					// Assumes StickerUtils.fontFiles has at least as many entries as fontFiles and in
					// the same order.
					StickerUtils.selectedFont = StickerUtils.fontFiles[position];
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		} else {
			// use GalleryAdapter for sticker categories
			GalleryAdapter galleryAdapter = new GalleryAdapter(
					getApplicationContext(),
					new ArrayList<String>(Arrays.asList(assetNames)), category);
			gridView.setAdapter(galleryAdapter);

			// onclick listener
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
                    // This position is the tapped cell, not the field of the same name, and it
                    // indexes the same array the adapter shows. fontIndex is also overwritten with
                    // it.
                    StickerUtils.stickerFileName = assetNames[position];
					StickerUtils.fontIndex = position;
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		}
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.tattooGrid);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.txt_title);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes through onBackPressed, so both ways out finish with no RESULT_OK.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
        // Back closes the grid, so the editor gets RESULT_CANCELED and keeps its stickers.
        finish();
	}

	private String[] listAssets(String category) throws IOException {
		return getAssets().list(category);
	}

	private String[] listThumbs(String category) throws IOException {
		return getAssets().list(category + "/thumb");
	}
}
