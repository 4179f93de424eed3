/*
 * Lets the user decorate a photo from MainActivity with stickers and text, then save the result as
 * a JPEG. onCreate picks the base bitmap from MainActivity's static fields, fills a category strip
 * from the asset folder items and a color strip, and wires the buttons. A category tap opens
 * GridActivity for a result. onActivityResult then either starts text entry or decodes the chosen
 * asset into a new StickerView laid over the photo. Saving captures editFrame through its drawing
 * cache on a background task, registers the file with MediaStore, then leaves through
 * onBackPressed, which may first show an interstitial ad.
 */
package com.norsalix.media.catfacephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import unnamed.ColorAdapter;
import unnamed.FrameAdapter;
import unnamed.StickerUtils;
import unnamed.StickerView;
import unnamed.StyleConstants;

public class MyStickerActivity extends Activity {

    RelativeLayout imageLayout;
    RelativeLayout editFrame;
    /**
     * Last captured editor image; it is recycled before each new save so the previous capture's
     * pixel memory is released.
     */
    Bitmap savedBitmap;
    /**
     * Target of the latest save, set to null when saving fails; finishSave reads it to choose the
     * toast and whether to leave the editor.
     */
    File savedFile;
    /**
     * Text size passed to StickerUtils.applyText; it stays 0 unless setFontSize is called.
     */
    private int fontSize;
    private Bitmap cachedBitmap;
    ImageButton nextButton;
    ImageButton backButton;
    ImageButton deleteButton;
    Bitmap baseBitmap;
    /**
     * The one sticker in edit mode and the target of color taps; null until the first sticker is
     * added.
     */
    private StickerView selectedSticker;
    /**
     * Size of imageView, read 500 ms after onCreate; both stay 0 until then, and every new sticker
     * view is laid out with these values.
     */
    int imageHeight;
    int imageWidth;
    HorizontalListView stickerList;
    private HorizontalListView colorList;
    Bitmap stickerBitmap;
    DraggableImageView imageView;
    /**
     * Typeface of the last text entry, loaded from the fontfile asset folder.
     */
    public Typeface font;
    private InterstitialAd interstitialAd;

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_sticker);

        imageView = (DraggableImageView) findViewById(R.id.img_gallary);
        stickerList = (HorizontalListView) findViewById(R.id.hlvSimpleList);
        loadInterstitialAd();

        // imageSource 0 takes the camera bitmap and 1 the gallery bitmap; any other value leaves
        // baseBitmap null and the image view empty.
        if (MainActivity.imageSource == 0) {
            baseBitmap = MainActivity.capturedBitmap;
            getImageView().setImageBitmap(baseBitmap);
            setCachedBitmap(baseBitmap);
        } else {
            if (MainActivity.imageSource == 1) {
                baseBitmap = MainActivity.galleryBitmap;
                getImageView().setImageBitmap(baseBitmap);
                setCachedBitmap(baseBitmap);
            }
        }


        this.stickerViews = new ArrayList<View>();
        // Reset on every onCreate, so stickers held from an earlier editor instance are no longer
        // toggled by taps on the image or by saving.
        StickerUtils.activeStickers = new ArrayList<StickerView>();

        editFrame = (RelativeLayout) findViewById(R.id.frm_img);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        backButton = (ImageButton) findViewById(R.id.btnback);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_img);


        try {
            // Each entry directly under assets/items becomes one item of the category strip, in
            // listing order.
            assetNames = listAssets("items");
        } catch (IOException e) {
            e.printStackTrace();
        }

        colorList = (HorizontalListView) findViewById(R.id.hlvSimpleList1);
        FrameAdapter frameAdapter = new FrameAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(assetNames)), "items");
        stickerList.setAdapter(frameAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorList.setVisibility(View.VISIBLE);
                // Positions 0 to 4 name the asset folder read later in onActivityResult, with font
                // meaning the text tool; a position past 4 leaves category at its previous value.
                switch (position) {
                    case 0:
                        category = "font";
                        break;

                    case 1:
                        category = "cap";
                        break;
                    case 2:
                        category = "punjabi";
                        break;
                    case 3:
                        category = "rajsthani";
                        break;
                    case 4:
                        category = "goggles";
                        break;

                }

                // The chosen file name is read afterwards from StickerUtils.stickerFileName; only
                // results carrying requestCode are handled.
                Intent startIntent = new Intent(getApplicationContext(), GridActivity.class);
                startIntent.putExtra("pos", position);
                startActivityForResult(startIntent, requestCode);
            }

        });


        // Item i of the strip is StyleConstants.colorHexes[i], so the click position indexes the
        // same array to parse the color.
        ColorAdapter colorAdapter = new ColorAdapter(this, new ArrayList<String>(Arrays.asList(StyleConstants.colorHexes)));
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Before the first sticker is added there is nothing to tint.
                if (selectedSticker != null) selectedSticker.setColor(Color.parseColor(StyleConstants.colorHexes[position]));
            }
        });


        // Tapping the image layout takes every sticker in StickerUtils.activeStickers out of edit
        // mode.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < StickerUtils.activeStickers.size(); i++) {
                    StickerUtils.activeStickers.get(i).setInEdit(false);
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // executeOnExecutor exists from API 11 and runs the save on the shared thread
                // pool; older releases fall back to plain execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
                } else {
                    new SaveImageTask().execute("load");
                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is removed from the image view; the delete button stays visible while
                // StickerUtils.editState is non-zero.
                getImageView().removeText();
                getImageView().invalidate();

                if (StickerUtils.editState == 0)

                    deleteButton.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The size is read after a delay because the view has none until its first layout pass; it
        // is also published to StickerUtils as the canvas size.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                imageHeight = imageView.getHeight();
                imageWidth = imageView.getWidth();
                StickerUtils.canvasHeight = imageHeight;
                StickerUtils.canvasWidth = imageWidth;

            }
        }, 500);
    }


    /**
     * Each call builds a new InterstitialAd and starts loading it, so a shown ad is replaced by a
     * fresh one.
     */
    public void loadInterstitialAd() {


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {


        // With an ad ready, navigation waits until the ad is closed, then loads the next ad, opens
        // MainActivity and finishes; otherwise it goes there at once. Either way the editor is
        // finished rather than popped from the back stack.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {

                public void onAdClosed() {
                    // Load the next interstitial.
                    super.onAdClosed();
                    loadInterstitialAd();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                    startActivity(intent);
                    finish();
                }

            });
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            this.finish();
        }


    }

    public DraggableImageView getImageView() {
        return imageView;
    }

    public void setCachedBitmap(Bitmap bitmap) {
        this.cachedBitmap = bitmap;

    }


    String[] assetNames;

    /**
     * Returns the names of the entries directly under the given asset folder, without the folder
     * prefix.
     */
    private String[] listAssets(String assetPath) throws IOException {
        return getAssets().list(assetPath);
    }

    /**
     * Passed unchanged to every new StickerView; nothing here changes it from 0.
     */
    int stickerType = 0;
    String category;

    /**
     * Tags the GridActivity request so onActivityResult can tell its result apart.
     */
    final int requestCode = 5656;

    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {

        // Cancelled results and other request codes fall straight through to the superclass.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (category.equals("font")) {
                // The font branch hides the color strip, resets the cached bitmap to
                // StickerUtils.defaultBitmap and opens text input, whose text arrives in listener.
                colorList.setVisibility(View.INVISIBLE);
                setCachedBitmap(StickerUtils.defaultBitmap);
                StickerUtils.startTextInput(listener, this);

            } else {

                // The sticker joins activeStickers before its bitmap is loaded, so an empty file
                // name or a failed read still adds a view, only without an image.
                final StickerView stickerView = new StickerView(getApplicationContext(), stickerType);
                StickerUtils.activeStickers.add(stickerView);
                try {
                    if (StickerUtils.stickerFileName != null && StickerUtils.stickerFileName.length() > 0) {
                        // The asset path is the category, then /image/, then the file name, for
                        // example cap/image/ followed by the name chosen in GridActivity.
                        InputStream in = getAssets().open(category + "/image/" + StickerUtils.stickerFileName);
                        stickerBitmap = BitmapFactory.decodeStream(in);
                        in.close();

                        stickerView.setBitmap(stickerBitmap);
                        stickerView.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onDelete() {

                                stickerViews.remove(stickerView);
                                editFrame.removeView(stickerView);
                            }

                            // Moves edit mode from the previous selection to the tapped sticker.
                            @Override
                            public void onSelect(StickerView stickerView) {
                                selectedSticker.setInEdit(false);
                                selectedSticker = stickerView;
                                selectedSticker.setInEdit(true);
                            }

                            // Moves the sticker to the end of stickerViews; a sticker already last
                            // is left in place.
                            @Override
                            public void onBringToFront(StickerView stickerView) {
                                final int position = stickerViews.indexOf(stickerView);
                                if (position == stickerViews.size() - 1) {
                                    return;
                                }
                                StickerView lastSticker = (StickerView) stickerViews.remove(position);
                                stickerViews.add(stickerViews.size(), lastSticker);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each sticker view is sized to the whole measured image area and appended to
                // editFrame, so it stacks above the earlier ones.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                editFrame.addView(stickerView, lp);
                stickerViews.add(stickerView);
                selectSticker(stickerView);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Receives the typed text. An empty string is ignored; otherwise the font at
     * StickerUtils.fontIndex is loaded, the text is applied at getFontSize(), and the delete
     * button is shown.
     */
    StickerUtils.TextListener listener = new StickerUtils.TextListener() {
        @Override
        public void onTextEntered(String text) {
            if (text.length() != 0) {
                font = Typeface.createFromAsset(getAssets(), "fontfile/" + StickerUtils.fontFiles[StickerUtils.fontIndex]);
                StickerUtils.applyText(text, getFontSize(), font, MyStickerActivity.this);
                deleteButton.setVisibility(View.VISIBLE);
            }

        }
    };


    /**
     * Keeps at most one sticker in edit mode: the old selection is cleared before the new one is
     * marked.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }

    private ArrayList<View> stickerViews;


    /**
     * Writes editFrame, the photo with its sticker views, as Image-N.jpg with N from 0 to 9999, in
     * a folder named after the app on external storage. A name already taken is deleted first, so
     * a repeated N overwrites the older image.
     */
    private void saveImage() {
        String path = Environment.getExternalStorageDirectory().toString();
        File dir = new File(path + "/" + getResources().getString(R.string.app_name));
        if (!dir.exists()) dir.mkdirs();

        int random = new Random().nextInt(10000);
        String fname = "Image-" + random + ".jpg";
        savedFile = new File(dir, fname);
        if (savedFile.exists()) savedFile.delete();

        try {
            if (this.savedBitmap != null) {
                this.savedBitmap.recycle();
                this.savedBitmap = null;
            }

            FileOutputStream out = null;

            // Builds editFrame's drawing cache, a bitmap of the frame as drawn on screen, which is
            // what gets saved.
            this.editFrame.setDrawingCacheEnabled(true);
            this.editFrame.refreshDrawableState();
            this.editFrame.buildDrawingCache();

            this.savedBitmap = Bitmap.createBitmap(editFrame.getWidth(), editFrame.getHeight(), Bitmap.Config.RGB_565);
            this.savedBitmap = Bitmap.createBitmap(this.editFrame.getDrawingCache());


            out = new FileOutputStream(savedFile);
            // Quality 100 is the highest JPEG setting.
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            this.editFrame.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved: drop any partial file so it is neither listed nor reported.
            savedFile.delete();
            savedFile = null;
        }

    }

    /**
     * Registers the saved file with MediaStore by path and JPEG type so gallery apps list it; any
     * failure is ignored and leaves the file on disk only.
     */
    private void insertIntoGallery(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA,
                    file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        } catch (Exception e) {

        }
    }

    /**
     * Runs saveImage off the UI thread, between a progress dialog and the result handling in
     * finishSave.
     */
    class SaveImageTask extends AsyncTask<String, String, String> {

        private String loadKey = "load";
        ProgressDialog progress;

        @Override
        protected String doInBackground(String... params) {
            return saveInBackground(params);
        }

        @Override
        protected void onProgressUpdate(String... val) {
            updateProgress(val);
        }

        protected void updateProgress(String... val) {

        }

        protected String saveInBackground(String... params) {
            saveImage();
            return loadKey;
        }

        @Override
        protected void onPostExecute(String result) {
            finishSave(result);
        }

        /**
         * Runs on the UI thread after the save, then, once saved, leaves through onBackPressed,
         * which may first show an ad.
         */
        protected void finishSave(String result) {
            progress.dismiss();


            try {

                if (savedFile != null) {
                    // Shown here, on the UI thread: the saving thread has no Looper to toast on.
                    Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
                    insertIntoGallery(savedFile);
                } else {
                    Toast.makeText(getApplicationContext(), "Not saved", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e1) {

            }
            // A failed save stays in the editor so the work can be saved again.
            if (savedFile != null) onBackPressed();
        }

        @Override
        protected void onPreExecute() {
            try {
                // Edit mode is cleared first so no sticker is captured in its edit state.
                for (int i = 0; i < StickerUtils.activeStickers.size(); i++) {
                    StickerUtils.activeStickers.get(i).setInEdit(false);
                }
            } catch (Exception e) {
            }
            progress = new ProgressDialog(MyStickerActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Saving...");
            progress.show();
        }
    }
}
