/*
 * Gives the purchase page's banner its own class, adding nothing to XBanner; both constructors
 * pass their arguments straight through.
 */
package com.melnemex.guitartuner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.stx.xhb.xbanner.XBanner;

/**
 * The feature banner of the purchase page.
 */
public class TestBanner extends XBanner {

    public TestBanner(Context context) {
        super(context);
    }

    public TestBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
