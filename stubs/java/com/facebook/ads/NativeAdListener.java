// Stand-in for the Facebook Audience Network SDK: native-ad callbacks (only onError ever fires here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
