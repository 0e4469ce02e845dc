// Stand-in for the Facebook Audience Network SDK: nothing ever loads. Marker type for every ad.
package com.facebook.ads;

public interface Ad {
}
