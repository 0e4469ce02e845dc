/*
 * Splash screen that loads an AdMob interstitial and, after six seconds, either shows it or goes
 * straight to the MainActivity of this package. If the ad is shown, its close callback makes the
 * same move and finishes the splash. The Handler field holds the delayed task, so onDestroy can
 * cancel it.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cyrerix.cricketfast.liveline.cricketscore.R;

public class Splash_activity extends AppCompatActivity {
    private InterstitialAd mInterstitialAdMob;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // Registers a test device id with the Facebook Audience Network SDK.
        AdSettings.addTestDevice(getResources().getString(R.string.test_device));

        // loadAdmobAd uses mInterstitialAdMob, so the field has to be assigned first.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The ad has up to 6000 ms to load. If it has not loaded by then, the splash moves on
        // without it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAdMob.isLoaded()) {
                    showAdmobInterstitial();
                } else {
                    startActivity(new Intent(Splash_activity.this, MainActivity.class));
                    finish();
                }

            }
        }, 6000L);

    }

    /**
     * A splash left before the 6 seconds pass drops its pending move to MainActivity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            // Requests another ad, then starts MainActivity and finishes; this is the way out once
            // the ad has been shown.
            @Override
            public void onAdClosed() {
                loadAdmobAd();
                startActivity(new Intent(Splash_activity.this, MainActivity.class));
                finish();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }


    private void showAdmobInterstitial() {
        // Checks the ad again, so show() is only called on a loaded ad.
        if (this.mInterstitialAdMob != null && this.mInterstitialAdMob.isLoaded()) {
            this.mInterstitialAdMob.show();
        }
    }

}
