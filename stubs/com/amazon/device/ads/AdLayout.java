/*
 * Stand-in for the Amazon Mobile Ads SDK's banner view (no ad network here): an empty view whose
 * loads report through v.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdLayout extends View implements c {
    private n listener;

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(n listener) {
        this.listener = listener;
    }

    // loads an ad
    public void e() {
        v.report(listener, this);
    }

    // destroys the view's ad
    public void q() {
        listener = null;
    }
}
