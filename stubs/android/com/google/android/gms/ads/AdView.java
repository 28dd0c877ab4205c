// Stand-in written for this project. It replaces com.google.android.gms.ads.AdView of the mobile
// ads SDK: a banner slot that shows nothing, since there is no ad service.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This does nothing in the stub, unlike the SDK, which requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
