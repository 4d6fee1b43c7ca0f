/*
 * Adapter that wraps each TemplateParam in a plain ChannelParamDelegate and maps every param to
 * PkRoomComponentContainer, logging both calls under the PkRoomAdapter tag.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.container.PkRoomComponentContainer;
import com.yy.mobile.util.log.MLog;

public class PkRoomAdapter extends TemplateAdapter {
    private static final String TAG = "PkRoomAdapter";


    @Override
    protected ChannelParamDelegate decorateParam(TemplateParam param) {
        MLog.info(TAG, "decorateParam called with: param = " + param);
        return new ChannelParamDelegate(param);
    }

    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(ChannelParamDelegate param) {
        MLog.info(TAG, "getContainerClz called with: param = " + param);
        // The param only feeds the log line; TemplateAdapter.createContainer instantiates this
        // class with its no-argument constructor.
        return PkRoomComponentContainer.class;
    }

}
