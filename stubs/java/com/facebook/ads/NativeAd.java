// Stand-in for the Facebook Audience Network SDK: nothing ever loads; loadAd() answers "No fill".
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Calls the listener's onError(this, "No fill") later on the main thread. */
    public void loadAd() {
        AdError.postNoFill(this, listener);
    }

    // No ad is ever loaded, so there is no ad content.
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }

    /** Drops the listener: later loads call nothing back. */
    public void destroy() {
        listener = null;
    }
}
