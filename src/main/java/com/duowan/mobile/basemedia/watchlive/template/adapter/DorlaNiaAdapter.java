/*
 * Template adapter whose decorateParam and getContainerClz each log their argument under the
 * DorlaNiaAdapter tag; TemplateAdapter calls them from convertParam and createContainer.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.container.DorlaNiaComponentContainer;
import com.yy.mobile.util.log.MLog;

/**
 * Passes the param through unchanged and always builds a DorlaNiaComponentContainer.
 */
public class DorlaNiaAdapter extends TemplateAdapter {
    private static final String TAG = "DorlaNiaAdapter";

    @Override
    protected ChannelParamDelegate decorateParam(TemplateParam param) {
        MLog.info(TAG, "decorateParam called with: param = " + param);
        // The result is never null, so convertParam returns this wrapper instead of building its
        // own fallback.
        return new ChannelParamDelegate(param);
    }

    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(ChannelParamDelegate param) {
        MLog.info(TAG, "getContainerClz called with: param = " + param);
        return DorlaNiaComponentContainer.class;
    }


}
