// Stand-in for the Facebook Audience Network SDK: the ad icon, an empty plain View here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
    }

    /** Used when a layout inflates it. */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
