// Stand-in for the Facebook Audience Network SDK: nothing ever loads; loadAd() answers "No fill".
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Calls the listener's onError(this, "No fill") later on the main thread. */
    public void loadAd() {
        AdError.postNoFill(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Never loaded, so never shown. */
    public boolean show() {
        return false;
    }

    /** Drops the listener: later loads call nothing back. */
    public void destroy() {
        listener = null;
    }
}
