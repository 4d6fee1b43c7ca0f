/*
 * Margin provider for any template the factory does not special-case. It returns a fixed 98 dp top
 * margin converted to pixels and zero for the other three sides.
 */
package com.duowan.mobile.basemedia.size;

import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;

/**
 * 默认的margin计算提供者
 */
public class DefaultTemplateMargin extends AbstractMarginProvider {

    private static final int TOP_MARGIN_DP = 98;
    private String templateId;

    /**
     * A null templateId is accepted here. The factory passes null when the current template id is
     * empty.
     */
    protected DefaultTemplateMargin(String templateId, LayoutParserBase layoutParser) {
        super(layoutParser);
        this.templateId = templateId;
    }

    @Override
    public int getTopMargin() {
        // The result depends on the device. For example, 98 dp at density 2.0 gives 196 px.
        return toPixels(TOP_MARGIN_DP);
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getBottomMargin() {
        return 0;
    }

    @Override
    public int getRightMargin() {
        return 0;
    }
}
