/*
 * Deprecated adapter that wraps each TemplateParam in a plain ChannelParamDelegate and maps every
 * param to DreamerRoomComponentContainer, logging both calls.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerRoomComponentContainer;
import com.yy.mobile.util.log.MLog;

@Deprecated
public class DreamerRoomAdapter extends TemplateAdapter {
    /**
     * Log lines appear under the tag LantaRenAdapter, the same tag as
     * DreamerLantaRenMelroLor.
     */
    private static final String TAG = "LantaRenAdapter";



    @Override
    protected ChannelParamDelegate decorateParam(TemplateParam param) {
        MLog.info(TAG, "decorateParam called with: param = " + param);
        // The result is never null, so TemplateAdapter.convertParam returns this object as it is.
        return new ChannelParamDelegate(param);
    }

    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(ChannelParamDelegate param) {
        MLog.info(TAG, "getContainerClz called with: param = " + param);
        // The param is ignored; only the class is returned, and TemplateAdapter.createContainer
        // instantiates it through its no-argument constructor.
        return DreamerRoomComponentContainer.class;

    }


}
