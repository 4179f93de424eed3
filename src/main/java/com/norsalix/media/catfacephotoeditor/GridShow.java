/*
 * Shows a grid of promotional entries built from paired title and icon arrays, with a native ad
 * loaded on open. Pressing Back does not leave at once; it asks for confirmation first, and on Yes
 * closes this activity together with the activities under it in the task.
 */
package com.norsalix.media.catfacephotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.PromoGridAdapter;

public class GridShow extends Activity {

    /**
     * Titles and icons pair by index, so entry 0 shows "Photo Text Blend" with R.drawable.images;
     * both arrays hold four entries.
     */
    public static String[] titles = new String[]{"Photo Text Blend", "Poster Photo Collage Maker", "Birthday Video Maker", "My Name Meanings"};
    public static int[] icons = {R.drawable.images, R.drawable.images2, R.drawable.images1, R.drawable.images3};
    private GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview);

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        gridView = (GridView) findViewById(R.id.gv);
        gridView.setAdapter(new PromoGridAdapter(this, titles, icons));
    }

    @Override
    public void onBackPressed() {
        // Overrides the default Back, so leaving needs a confirmation.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setIcon(R.drawable.attention)
                .setTitle("Alert")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new ExitConfirmListener())
                .setNegativeButton("No", null)
                .show();
    }

    class ExitConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Finishes this activity and those below it in the task that share its affinity.
            finishAffinity();
        }
    }
}
