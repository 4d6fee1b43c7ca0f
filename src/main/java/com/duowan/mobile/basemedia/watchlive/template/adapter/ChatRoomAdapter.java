package com.duowan.mobile.basemedia.watchlive.template.adapter;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.container.ZensaTraComponentContainer;
import com.yy.mobile.util.log.Logger;

/**
 * Maps a room to ZensaTraComponentContainer. Its inject log lines carry the
 * Inject_ZensaTraAdapter tag, so search by that name.
 */
public class ChatRoomAdapter extends TemplateAdapter {

    private static final String TAG = "ChatRoomAdapter";

    /**
     * Wraps the base param in a plain ChannelParamDelegate with nothing added.
     */
    @Override
    protected ChannelParamDelegate decorateParam(TemplateParam param) {
        LogInjectManager.info("Inject_ZensaTraAdapter", new Object[]{"decorateParam", param});
        Logger.info(TAG, "decorateParam called with: param = " + param);
        return new ChannelParamDelegate(param);
    }

    /**
     * Always returns the same container class, whatever the param holds.
     */
    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(ChannelParamDelegate param) {
        LogInjectManager.info("Inject_ZensaTraAdapter", new Object[]{"getContainerClz", param});
        Logger.info(TAG, "getContainerClz called with: param = " + param);
        return ZensaTraComponentContainer.class;
    }
}
