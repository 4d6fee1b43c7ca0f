/*
 * Holds the layout parser given at construction for subclasses and converts dp values to pixels
 * using the application context's display density.
 */
package com.duowan.mobile.basemedia.size;

import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.ui.utils.DensityUtil;

public abstract class AbstractMarginProvider implements MarginProvider {

    protected LayoutParserBase layoutParser;

    protected AbstractMarginProvider(LayoutParserBase layoutParser) {
        this.layoutParser = layoutParser;
    }

    /**
     * The converted value is cast to int, so any fractional pixel is dropped by truncation toward
     * zero.
     */
    protected int toPixels(float dp) {
        return (int) DensityUtil.dipToPx(dp, AppContextHolder.getAppContext().getContext());
    }
}
