/*
 * Decodes the file at the path in the "imageID" extra and shows it in the layout's image view.
 */
package com.norsalix.media.catfacephotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one saved picture; its path comes in the "imageID" extra.
 */
public class Image_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView imageView = (ImageView) findViewById(R.id.img_saved);
        // A missing or undecodable file gives a null bitmap, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageID")));
    }
}
