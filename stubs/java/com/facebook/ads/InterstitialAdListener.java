// Stand-in for the Facebook Audience Network SDK: interstitial callbacks (only onError ever fires here).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
