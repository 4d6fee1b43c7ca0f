/*
 * Adapter without logging that wraps each TemplateParam in a plain ChannelParamDelegate and always
 * selects PrepareContainer, keeping the base flag defaults.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.container.PrepareContainer;

public class PrepareAdapter extends TemplateAdapter {
    @Override
    protected ChannelParamDelegate decorateParam(TemplateParam param) {
        return new ChannelParamDelegate(param);
    }

    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(ChannelParamDelegate param) {
        // The result does not depend on param, which goes unused here.
        return PrepareContainer.class;
    }
}
