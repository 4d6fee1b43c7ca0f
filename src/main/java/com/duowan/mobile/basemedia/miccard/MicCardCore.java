/*
 * Keeps the mic card URL for the user at the top of the current channel's mic queue and announces
 * card lists on the EventBus. MicCardEventProxy delivers four bus events. Leaving a channel, a
 * ChannelDetail event and joining a subchannel each reset the stored URL through clear, while a
 * mic queue update may start a lookup. When the top user changes to a nonzero uid, a
 * QueryMicCardReq is sent, and its response yields a TripleIdList carrying the chosen URL. When
 * the top uid is 0, an empty list is posted at once. The class also holds a slide-enable flag read
 * and written through MicCardService.
 */
package com.duowan.mobile.basemedia.miccard;

import app.channel.model.TripleIdList;
import app.extinfo.ChannelDetail;
import app.holder.ItemHolder;
import app.live.event.ModelHolder;
import app.live.network.MicCardProtocol;
import app.live.network.MicCardService;

import micqueue.MicQueueUpdateInfo;

import channel.LeaveChannelEvent;

import ServiceLocator2.ServiceLocator;

import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventBus;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ent.ActBarVisibleEvent;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@DartsRegister(dependent = MicCardService.class)
public class MicCardCore extends AbstractBaseCore implements MicCardService {
    private static final String TAG = "MicCardCoreImpl";
    /**
     * Holds the URL last chosen from a query response. It is empty after clear, when the queue has
     * no top user, or when a response has no usable URL.
     */
    private String micCardUrl = "";
    private EventBinder eventBinder;
    /**
     * Starts enabled and changes only through setEnableSlide.
     */
    private boolean slideEnabled = true;

    /**
     * Bus events are bound and MicCardProtocol.register is called once for each instance built.
     */
    public MicCardCore() {
        onEventBind();
        MicCardProtocol.register();
    }

    @BusEvent
    public void onLeaveCurrentChannel(LeaveChannelEvent event) {
        Logger.info(TAG, "leaveCurrentChannel");
        clear();
    }

    @BusEvent
    public void onChannelTuoRenChanged(ChannelDetail event) {
        Logger.info(TAG, "onChannelTuoRenChanged");
        clear();
    }

    @BusEvent
    public void onJoinChannelSuccess(ModelHolder holder) {
        // Only a subchannel join resets the URL, and a top-channel join leaves it as is.
        boolean isSubChannel = holder.getModel().isSubChannel();
        Logger.debug(TAG, "onJoinChannelSuccess, isSubChannel:%b", isSubChannel);
        if (isSubChannel) {
            clear();
        }
    }

    /**
     * 更新当前麦序
     */
    @BusEvent
    public void updateCurrentSyriRelQueue(ItemHolder holder) {
        MicQueueUpdateInfo resultInfo = holder.getItem();
        List micList = resultInfo.getMicList();
        long oldTopUid = resultInfo.getOldTopUid();
        long lastTopUid = resultInfo.getNewTopUid();
        boolean topChange = resultInfo.isChangeTop();

        Logger.debug(TAG, "updateCurrentSyriRelQueue: micList = %s, oldTopUid = %d, newTopUid = %d, changeTop = %b", micList, oldTopUid, lastTopUid, topChange);
        // Updates are skipped when the top user is nonzero and unchanged. With old 1001 and new
        // 1001 the method returns. With old 0 and new 0 it does not return, so an empty queue is
        // still announced.
        if (oldTopUid != 0 && oldTopUid == lastTopUid)
            return;
        final long topSid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid;
        final long subSid = ChannelApi.Factory.get().getCurrentChannelInfo().subSid;
        // With no top user, the URL is dropped and an event is posted with the current channel
        // ids, anchor id 0 and an empty card list.
        if (0 == lastTopUid) {
            micCardUrl = "";
            TripleIdList event = new TripleIdList(topSid, subSid, lastTopUid, new ArrayList<>());
            EventBus.getDefault().post(event);
        } else {
            //调用queryMicCard
            reqQueryMicCard(ChannelApi.Factory.get().getCurrentChannelInfo().topSid, ChannelApi.Factory.get().getCurrentChannelInfo().subSid, lastTopUid).subscribe(queryMicCardRsp -> {
                //保存为空
                clear();
                //获取到名片信息
                List<Map<Uint32, String>> micCardInfo = queryMicCardRsp.maiCardInfo;
                // The response handler has just cleared micCardUrl, so it stays empty when no
                // non-empty URL is found.
                List<String> micCardList = new ArrayList<>();
                // Card types 1 to 5 are tried in order. For each type, the first map holding a
                // non-empty URL for it wins, and the outer loop stops at the first type that
                // yields one, so micCardList has at most one entry. For example, with maps
                // [{2:"a"}, {1:"", 3:"b"}], type 1 finds only "", then type 2 finds "a", and the
                // list becomes ["a"].
                for (int i = 1; i <= 5; i++) {
                    Uint32 micCardType = new Uint32(i);
                    for (Map<Uint32, String> entity : micCardInfo) {
                        if (entity.containsKey(micCardType)) {
                            micCardUrl = entity.get(micCardType);
                            if (!TextUtils.isEmpty(micCardUrl)) {
                                micCardList.add(micCardUrl);
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(micCardUrl)) {
                        break;
                    }
                }
                Logger.debug(TAG, "micCarInfo = %s, micCardUrl = %s，" + " micCardList = %s ", micCardInfo, micCardUrl, micCardList);
                // The event carries the ids echoed back in the response, not the ones that were
                // sent. A failed request goes to RxUtils.errorConsumer, and no event is posted for
                // it.
                TripleIdList event = new TripleIdList(queryMicCardRsp.topCid.longValue(), queryMicCardRsp.subCid.longValue(), queryMicCardRsp.anchorId.longValue(), micCardList);
                EventBus.getDefault().post(event);
            }, RxUtils.errorConsumer(TAG));
        }
    }

    /**
     * Resets only the URL and leaves slideEnabled unchanged.
     */
    @Override
    public void clear() {
        Logger.info(TAG, "clear");
        micCardUrl = "";
    }

    @Override
    public boolean enableSlide() {
        return slideEnabled;
    }

    @Override
    public String getMicCardUrl() {
        return micCardUrl;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new MicCardEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null)
            eventBinder.unBindEvent();
    }

    @Override
    public Flowable<MicCardProtocol.QueryMicCardRsp> reqQueryMicCard(long topCId, long subCId, long anchorId) {
        Logger.info(TAG, "topCid = " + topCId + " subCid = " + subCId + " anchorId = " + anchorId);
        MicCardProtocol.QueryMicCardReq queryMicCardReq = new MicCardProtocol.QueryMicCardReq();
        queryMicCardReq.topCid = Uint32.toUInt(topCId);
        queryMicCardReq.subCid = Uint32.toUInt(subCId);
        queryMicCardReq.anchorId = Uint32.toUInt(anchorId);
        // The request goes through the ServiceLocator entry for ActBarVisibleEvent, and the
        // returned Flowable emits the typed QueryMicCardRsp.
        return ServiceLocator.get(ActBarVisibleEvent.class).sendAsFlowable(MicCardProtocol.QueryMicCardRsp.class, queryMicCardReq);
    }

    @Override
    public void setEnableSlide(boolean enabled) {
        Logger.debug(TAG, "setEnableSlide from %b to %b", slideEnabled, enabled);
        slideEnabled = enabled;
    }
}
