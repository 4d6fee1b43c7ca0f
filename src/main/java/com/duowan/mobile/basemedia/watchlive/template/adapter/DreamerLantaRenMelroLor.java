package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerLantaRenUnionComponentContainer;
import com.yy.mobile.util.log.MLog;

/**
 * Passes the param through unchanged and always builds a DreamerLantaRenUnionComponentContainer.
 */
public class DreamerLantaRenMelroLor extends TemplateAdapter {
    /**
     * Log lines from this class appear under the tag LantaRenAdapter, not under its own class
     * name.
     */
    private static final String TAG = "LantaRenAdapter";



    @Override
    protected ChannelParamDelegate decorateParam(TemplateParam param) {
        MLog.info(TAG, "decorateParam called with: param = " + param);
        return new ChannelParamDelegate(param);
    }

    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(ChannelParamDelegate param) {
        MLog.info(TAG, "getContainerClz called with: param = " + param);
        return DreamerLantaRenUnionComponentContainer.class;

    }


}
