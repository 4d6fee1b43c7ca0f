/*
 * Static entry point that builds a TemplateMarginFactory bound to a given layout parser. The
 * private constructor keeps the class from being instantiated.
 */
package com.duowan.mobile.basemedia.size;

import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;

public final class TemplateMarginFactories {

    private TemplateMarginFactories() {

    }

    /**
     * Each call returns a new factory.
     */
    public static TemplateMarginFactory create(LayoutParserBase layoutParser) {
        return new TemplateMarginFactory(layoutParser);
    }
}
