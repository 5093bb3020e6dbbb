package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for StartApp's Banner: a plain, empty FrameLayout, since there is no ad service here.
 */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
