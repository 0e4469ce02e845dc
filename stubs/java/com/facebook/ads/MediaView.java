// Stand-in for the Facebook Audience Network SDK: the ad media area, an empty plain View here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    /** Used when a layout inflates it. */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
