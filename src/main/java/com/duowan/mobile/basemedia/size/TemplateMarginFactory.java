/*
 * Picks a margin provider for a template id. The id is either read from the channel API for the
 * current template or passed in directly. Each call creates a new provider that shares this
 * factory's layout parser.
 */
package com.duowan.mobile.basemedia.size;

import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.util.log.Logger;

/**
 * 根据模板ID创建对应的Margin提供者
 */
public final class TemplateMarginFactory {

    private static final String TAG = "TemplateMarginFactory";
    private final LayoutParserBase layoutParser;

    TemplateMarginFactory(LayoutParserBase layoutParser) {
        this.layoutParser = layoutParser;
    }

    /**
     * The template id is read at call time, so repeated calls follow template changes.
     */
    public MarginProvider forCurrentTemplate() {
        String currentTemplateId = ChannelApi.Factory.get().getTemplateId();
        return withTemplate(currentTemplateId);
    }

    // The layout parsers read the current template's provider under these names.
    public MarginProvider getMargin() {
        return forCurrentTemplate();
    }

    public MarginProvider getTemplateMargin() {
        return forCurrentTemplate();
    }

    public MarginProvider getMargins() {
        return forCurrentTemplate();
    }

    public MarginProvider withTemplate(String templateId) {
        Logger.info(TAG, "withTemplate, templateId = " + templateId);
        // Null and empty ids both fall back to the default provider, which is created with a null
        // id.
        if (TextUtils.isEmpty(templateId)) {
            Logger.warn(TAG, "templateId is null, return DefaultTemplateMargin");
            return new DefaultTemplateMargin(null, layoutParser);
        }
        // Only the exact string "16777217" selects the entertainment provider. Any other non-empty
        // id, for example "1", gets a default provider that keeps that id.
        switch (templateId) {
            case "16777217":
                return new EntertainmentTemplateMargin(layoutParser);
            default:
                return new DefaultTemplateMargin(templateId, layoutParser);
        }
    }
}
