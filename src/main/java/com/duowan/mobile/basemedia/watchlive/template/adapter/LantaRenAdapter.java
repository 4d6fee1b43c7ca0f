/*
 * Adapter without logging that follows the base pattern of param wrapper plus container lookup
 * and, unlike the base default, reports false from isSessMicTuoren.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.container.LantaRenComponentContainer;

/**
 * Passes the param through unchanged and always builds a LantaRenComponentContainer.
 */
public class LantaRenAdapter extends TemplateAdapter {


    @Override
    protected ChannelParamDelegate decorateParam(TemplateParam param) {
        return new ChannelParamDelegate(param);
    }

    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(ChannelParamDelegate param) {
        return LantaRenComponentContainer.class;
    }

    /**
     * Overrides TemplateAdapter's default of true, so callers that query this flag get false for
     * this template.
     */
    @Override
    public boolean isSessMicTuoren() {
        return false;
    }

}
