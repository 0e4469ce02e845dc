/*
 * Facebook interstitial listener for Second_Main_Activity. Every callback logs, and onAdLoaded
 * also calls the activity's callhandler, so a loaded ad goes through the dialog-then-show
 * sequence. It keeps the activity in a final field for as long as the listener lives.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.Activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class adlisterner implements InterstitialAdListener {
    public final Second_Main_Activity activity;

    public adlisterner(Second_Main_Activity second_main_activity) {
        this.activity = second_main_activity;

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
