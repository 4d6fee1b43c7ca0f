/*
 * Holds the slip state: a SlipParam whose alvoRiaInfos list is paired with the fromId it was set
 * with, plus a recommend value. The constructor binds the event binder, so each joined channel
 * triggers onJoinChannelSuccess. When fromId is 25 and the joined channel's topSid/subSid pair is
 * not in the list, the state is reset and fromId becomes -1. setSlipParam installs a new list, and
 * the getters expose the current values. sendLiveUids is separate from this state: it packs a list
 * of uids, a source id, a module index and a type into an ent request.
 */
package app.alvoria;

import channel.JoinChannelEvent;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.StringCodec;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.alvoria.AlvoRiaCore;
import com.garvato.core.channel.alvoria.AlvoRiaInfo;
import com.garvato.core.channel.alvoria.SlipParam;
import com.garvato.core.live.livecore.LiveCoreRequests;
import com.yy.mobile.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the AlvoRiaCore implementation. Holds the current slip list and the fromId it
 * was set with.
 */
@DartsRegister(dependent = AlvoRiaCore.class)
public class AlvoRiaImp extends AbstractBaseCore implements AlvoRiaCore {

    private static final String HISTORY_KEY = "history";
    private static final String LIVE_TIME_KEY = "livetime";
    private static final String ENABLED_KEY = "enabled";
    private static final String NEIGHBOR_KEY = "neighbor";
    private static final String UPDOWN_KEY = "updown";
    private static final String TAG = "AlvoRiaImp";
    private EventBinder eventBinder;
    private int pageLimit = 50;
    private int startPage = 1;
    private int pageNeighbor = 6;
    private long liveTime = 120;
    private int maxPages = 10;
    private int recommend = 0;
    /**
     * Takes three values in this class: 0 at start and after clearState, -1 after resetSlipParam,
     * and whatever setSlipParam is given.
     */
    private int fromId = 0;
    private SlipParam slipParam = new SlipParam();

    public AlvoRiaImp() {
        onEventBind();
    }

    /**
     * fromId -1 no longer matches 25, so later joins skip the membership check until setSlipParam
     * is called again.
     */
    private void resetSlipParam() {
        this.fromId = -1;
        this.slipParam = new SlipParam();
    }

    /**
     * slipParam is not touched here; setSlipParam replaces it right after this call.
     */
    private void clearState() {
        this.fromId = 0;
        this.recommend = 0;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused if binding runs again.
        if (null == eventBinder) {
            eventBinder = new AlvoRiaEventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (null != eventBinder) {
            eventBinder.unBindEvent();
        }
    }

    @BusEvent
    public void onJoinChannelSuccess(JoinChannelEvent joinChannelEvent) {

        // Example: with fromId 25 and a list holding topSid 10 / subSid 20, joining subSid 30
        // finds no match and resets the state; rejoining subSid 20 keeps it.
        if (fromId == 25 && null != slipParam && !CollectionUtils.isEmpty(slipParam.alvoRiaInfos)) {
            ChannelInfo channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo();
            // A missing channel or a subSid of 0 or less leaves the state unchanged.
            if (null != channelInfo && channelInfo.subSid > 0) {
                // contains relies on AlvoRiaInfo equality. This probe carries only topSid and
                // subSid, with 0 in the other fields.
                AlvoRiaInfo alvoRiaInfo = new AlvoRiaInfo(0, channelInfo.topSid, channelInfo.subSid, 0);
                if (!slipParam.alvoRiaInfos.contains(alvoRiaInfo)) {
                    Logger.info(TAG, "onJoinChannelSuccess fromId changed curSid:" + channelInfo.subSid);
                    resetSlipParam();
                }
            }
        }
    }

    public void requestConfigInfo() {}

    public int getFromId() {
        return this.fromId;
    }

    public long getLiveTime() {
        return this.liveTime;
    }

    public int getPageNeighbor() {
        return this.pageNeighbor;
    }

    @Override
    public int getRecommd() {
        return this.recommend;
    }

    public SlipParam getSlipParam() {
        return this.slipParam;
    }

    public void sendLiveUids(List<Long> uidList, String sourceId, int index, String type) {
        LiveCoreRequests.EntRequestBody body = new LiveCoreRequests.EntRequestBody();
        // The auth field is the encoded form of the application context.
        body.auth = StringCodec.encode(AppContextHolder.getAppContext().getContext());
        body.sourceId = sourceId;
        ArrayList<Uint64> uint64List = new ArrayList<>();
        // Each Long is unboxed, so a null element throws NullPointerException before any request
        // is sent.
        for (int i = 0; i < uidList.size(); i++) {
            uint64List.add(Uint64.toUInt(uidList.get(i).longValue()));
        }

        body.uids = uint64List;
        // The index is sent as its decimal string under moduleId, beside the device MAC and the
        // type.
        body.params.put("moduleId",String.valueOf(index));
        body.params.put("mac", DeviceUtils.getMac());
        body.params.put("type",type);
        sendEntRequest(body);
    }

    public void setSlipParam(int fromId, SlipParam param) {
        // Runs before the new fromId is set, so recommend always returns to 0 on every call.
        clearState();
        Logger.info(TAG, "setSlipParam fromId = " + fromId + " param.alvoRiaInfos " + (null == param ? "null" : param.alvoRiaInfos));
        this.fromId = fromId;
        // A null param is replaced by an empty SlipParam, so getSlipParam keeps returning a
        // non-null object.
        if (null == param) {
            this.slipParam = new SlipParam();
        } else {
            this.slipParam = param;
        }
    }

}
