/*
 * Gets a photo from the camera or the gallery and starts the sticker editor once the photo is
 * decoded. Each button starts an activity for a result. onActivityResult decodes the photo at a
 * size bounded by the screen and stores it in capturedBitmap or galleryBitmap. It then sets
 * imageSource to match and only after that starts the editor, which reads these statics.
 */
package com.norsalix.media.catfacephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapUtils;

/**
 * Home screen: takes a photo with the camera or picks one from the gallery and hands it to
 * MyStickerActivity through the statics below.
 */
public class MainActivity extends Activity {

    /**
     * 0 when the photo came from the camera, 1 from the gallery.
     */
    public static int imageSource;
    /**
     * Set only in onActivityResult, before the editor starts; a later result from the other source
     * leaves this one in place, so imageSource decides which bitmap is current.
     */
    public static Bitmap capturedBitmap;
    public static Bitmap galleryBitmap;

    final int cameraRequest = 1;
    final int galleryRequest = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes into this file, so the result is read back
                // from the file and not from the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
                startActivityForResult(intent, cameraRequest);
            }
        });

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, galleryRequest);
            }
        });

        findViewById(R.id.btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Save_Images_ShowActivity.class));
            }
        });
    }

    /**
     * The file the camera writes its photo to.
     */
    private File getCameraFile() {
        return new File(Environment.getExternalStorageDirectory(), "camera_photo.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, leaving the statics as they were and starting
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (requestCode == cameraRequest) {
            File file = getCameraFile();
            capturedBitmap = BitmapUtils.rotateBitmap(file,
                    BitmapUtils.decodeSampledFile(file, metrics.heightPixels, metrics.widthPixels));
            imageSource = 0;
        } else {
            try {
                // Passes the longer screen side, so the bound is the same whichever way the device
                // is held.
                galleryBitmap = BitmapUtils.decodeSampledUri(this, data.getData(),
                        Math.max(metrics.widthPixels, metrics.heightPixels));
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure imageSource keeps its old value and the editor is not started.
                return;
            }
            imageSource = 1;
        }
        startActivity(new Intent(getApplicationContext(), MyStickerActivity.class));
    }

    /**
     * Back goes to the exit screen, which asks before closing the app.
     */
    @Override
    public void onBackPressed() {
        // This activity is not finished, so it stays beneath GridShow.
        startActivity(new Intent(getApplicationContext(), GridShow.class));
    }
}
