/*
 * Shows a splash screen for five seconds, then opens MainActivity, shows an interstitial ad if it
 * has finished loading by then, fades out and finishes. Pressing back during the wait cancels the
 * pending navigation and ends the process.
 */
package com.norsalix.media.catfacephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    Runnable navigateRunnable;
    Handler handler;
    /**
     * Delay in milliseconds before navigating away.
     */
    private static int splashDelay = 5000;
    private  InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Ad setup errors are swallowed so the splash still navigates without an ad.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }



        handler = new Handler();
        navigateRunnable = new Runnable() {

            @Override
            public void run() {

                Intent intent = new Intent(SplashActivity.this,
                        MainActivity.class);

                    startActivity(intent);

                try {
                    // An ad still loading at this point is skipped, not waited for.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                }

                overridePendingTransition(R.anim.alpha, R.anim.alpha);
                SplashActivity.this.finish();

            }
        };

        handler.postDelayed(navigateRunnable, splashDelay);

    }

    /**
     * Lets the screen turn off again once the splash is no longer visible.
     */
    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception e) {
        }
        this.finish();
        // System.exit ends the whole process, not only this activity.
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before the delay ends must not open MainActivity as well.
        handler.removeCallbacks(navigateRunnable);
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
