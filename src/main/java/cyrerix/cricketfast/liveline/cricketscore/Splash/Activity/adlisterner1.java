/*
 * The same Facebook interstitial listener as adlisterner, but bound to the Appdata MainActivity.
 * Its callbacks log, and onAdLoaded also calls that activity's callhandler. The class is public,
 * unlike the package-private adlisterner, so code in other packages can create it.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.Activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class adlisterner1 implements InterstitialAdListener {
    public final cyrerix.cricketfast.liveline.cricketscore.Appdata.MainActivity activity;

    public adlisterner1(cyrerix.cricketfast.liveline.cricketscore.Appdata.MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("Starts", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("Starts", "Interstitial ad dismissed.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("Starts", adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("Starts", "Interstitial ad is loaded and ready to be displayed!");

        // Show the ad when it's done loading.
        activity.callhandler();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("Starts", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("Starts", "Interstitial ad impression logged!");
    }
}
