/*
 * Answers room-kind questions for the current channel, and is registered through DartsRegister as
 * the ITemplateManager implementation that getInstance fetches from ServiceLocator. Its one piece
 * of own state is templateName, written by setTemplateName and read by most predicates, which
 * compare it with fixed strings and then require isSupportRoom, which defers to FenneRoApi. Other
 * answers come from the GameCenterDispatcher receiver cache (room type, layout config, game type,
 * room info), from the cached room detail held by RoomController, or from the ChannelJoiner
 * template id. getRoomType combines these sources as a three-step fallback, and most methods first
 * log their name through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.core;

import app.channel.join.ChannelJoiner;

import ServiceLocator2.ServiceLocator;

import androidx.annotation.NonNull;

import app.channel.room.RoomController;
import app.ixridor.IxriDor;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.DreamerTemplate;
import com.duowan.mobile.basemedia.api.template.TemplateStore;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo;
import com.duowan.mobile.dispatcher.GameCenterDispatcher;
import com.duowan.mobile.dispatcher.model.GameType;
import com.duowan.mobile.dispatcher.model.LayoutConfig;
import com.duowan.mobile.dispatcher.model.RoomDisplayType;
import com.duowan.mobile.dispatcher.model.RoomType;
import com.duowan.mobile.dispatcher.model.RoomInfo;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.core.home.bean.RecommendExtInfoEntity;
import com.yy.mobile.dreamer.baseapi.common.MaskType;
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil;
import com.yy.mobile.plugin.fennero.FenneRoApi;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo;
import com.yy.mobile.plugin.fennero.core.config.GameCenterConverter;
import com.yy.mobile.plugin.fennero.core.config.RoomTypeMapper;
import com.yy.mobile.plugin.fennero.core.alvoria.helper.SlideBgHelper;
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;

import recommend.RecommendService;

@DartsRegister(dependent = ITemplateManager.class)
public class TemplateManager implements ITemplateManager {
    private static final String TAG    = "TemplateManager";

    /**
     * Null until setTemplateName is called; isSupportRoom turns a null into "", so after any
     * support check getTemplateName returns "" instead of null.
     */
    private              String templateName;

    public static final int    ROOM_TYPE_UNSET = -1;

    public static final int ROOM_TYPE_SIX   = 6;
    public static final int ROOM_TYPE_FIVE  = 5;
    public static final int ROOM_TYPE_FOUR  = 4;
    public static final int ROOM_TYPE_THREE = 3;
    public static final int ROOM_TYPE_TWO   = 2;
    public static final int ROOM_TYPE_ZERO  = 0;

    /**
     * Returns whatever instance ServiceLocator holds for ITemplateManager, cast without a check,
     * not necessarily the object this is called on.
     */
    public static ITemplateManager getInstance() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getInstance"});
        return (ITemplateManager) ServiceLocator.getService(ITemplateManager.class);
    }

    /**
     * Defaults to "0" only when no ChannelJoiner is registered; otherwise the joiner's id is
     * returned unchecked, so an empty id passes through, unlike getTemplateBg, which maps an empty
     * id to "0".
     */
    @Override
    public String getCurrentTemplateId() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getCurrentTemplateId"});
        String templateId = "0";
        if (ServiceLocator.getService(ChannelJoiner.class) != null) {
            templateId = ((ChannelJoiner) ServiceLocator.getService(ChannelJoiner.class)).getTemplateId();
        }
        return templateId;
    }

    @Override
    public RoomDisplayType getRoomDisplayType() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getRoomDisplayType"});
        int cueId = GameCenterDispatcher.INSTANCE.getReceiverCache().getRoomType();
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache().getLayoutConfig();
        // Passes true as the last argument, while isKtvRoom, isMiniGameRoom and isZensaTra pass
        // false, so the same cache values can yield a different display type here than in those
        // predicates.
        final RoomDisplayType roomDisplayType = GameCenterConverter.INSTANCE.convertToDisplayType(cueId, layoutConfig, true);
        Logger.debug(TAG, "getRoomDisplayType->" + roomDisplayType);
        return roomDisplayType;
    }

    @Override
    public RoomType getRoomType() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getRoomType"});
        // Cached room type first, then the cached room detail, then the template name.
        RoomType resolvedByCache = resolveByCachedRoomType();
        if (resolvedByCache != null) {
            return resolvedByCache;
        }
        RoomType resolvedByDetail = resolveByRoomDetailInfo();
        if (resolvedByDetail != null) {
            return resolvedByDetail;
        }
        return resolveByTemplateFallback();
    }

    /**
     * Any non-negative cached value ends resolution in getRoomType, whatever fromValue maps it to,
     * so the later two steps run only while the cache holds a negative value such as -1.
     */
    private RoomType resolveByCachedRoomType() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"resolveByCachedRoomType"});
        int cueId = GameCenterDispatcher.INSTANCE.getReceiverCache().getRoomType();
        if (cueId >= 0) {
            return RoomType.Companion.fromValue(cueId);
        }
        return null;
    }

    /**
     * Maps the cached room tag's group id to a display type and then to a room type; a missing
     * detail or tag, or a result of ROOM_NONE, returns null so that getRoomType moves on to the
     * template fallback.
     */
    private RoomType resolveByRoomDetailInfo() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"resolveByRoomDetailInfo"});
        RoomDetailInfo roomDetailInfo = ServiceLocator.getService(RoomController.class) == null ? null : ((RoomController) ServiceLocator.getService(RoomController.class)).getCachedRoomDetailInfo();
        if(roomDetailInfo != null && roomDetailInfo.getRoomTag() != null) {
            RoomType roomTypeByDetail = RoomTypeMapper.toRoomType(RoomDisplayType.Companion.fromRoomClass(roomDetailInfo.getRoomTag().getRoomTagGroupType().getTagGroupId()));
            if(roomTypeByDetail != RoomType.ROOM_NONE) {
                return roomTypeByDetail;
            }
        }
        return null;
    }

    private RoomType resolveByTemplateFallback() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"resolveByTemplateFallback"});
        // Checked first, so a love room wins even when templateName is ZENSATRA or PC. Under the
        // YY mask it depends only on the channel template id.
        if (isLoveRoom()) {
            return RoomType.ROOM_LOVE;
        }
        if ("ZENSATRA".equals(templateName) && isSupportRoom()) {
            IxriDor ixriDor = DartsApi.getDartsNullable(IxriDor.class);
            // Without a IxriDor, a supported skill template defaults to ROOM_VOICE.
            return ixriDor != null ? ixriDor.getZensaTraDefaultRoomType() : RoomType.ROOM_VOICE;
        }
        // A supported "PC" template resolves to ROOM_BASE; anything not matched above ends at
        // ROOM_NONE.
        if (isElvoDex()) {
            return RoomType.ROOM_BASE;
        }
        return RoomType.ROOM_NONE;
    }

    @Override
    @NonNull
    public String getTemplateBg() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getTemplateBg"});
        Logger.debug(TAG, "getTemplateBgResId=" + templateName);
        // Both channel ids come from ExtraRoomInfo and are turned into strings by concatenation,
        // so topSid 123 becomes "123" in the helper call.
        long topSid = ExtraRoomInfo.INSTANCE.getTopSid();
        long subSid = ExtraRoomInfo.INSTANCE.getSubSid();
        ChannelJoiner channelJoiner = DartsApi.getDartsNullable(ChannelJoiner.class);
        // Stays "0" both when no ChannelJoiner is registered and when it returns an empty id.
        String mTemplateId = "0";
        if (channelJoiner != null) {
            String templateId = channelJoiner.getTemplateId();
            if (!StringUtils2.isEmpty(templateId)) {
                mTemplateId = templateId;
            }
        }
        RecommendService recommendService = DartsApi.getDartsNullable(RecommendService.class);
        // With no RecommendService, null is passed on and the helper decides the URL without
        // recommendation info.
        RecommendExtInfoEntity recommendExtInfoEntity = recommendService == null ? null : recommendService.getRecommendExtInfoBySidAndSSid(topSid, subSid);
        return SlideBgHelper.INSTANCE.getBackgroundUrl("" + topSid, "" + subSid, mTemplateId, recommendExtInfoEntity);
    }

    @Override
    public String getTemplateName() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getTemplateName"});
        return this.templateName;
    }

    /**
     * Only reads the config; the local templateName shadows the field, which this overload never
     * changes.
     */
    @Override
    @NonNull
    public String getTemplateName(String templateId) {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getTemplateName", templateId});
        // "GENERAL" is the result whenever the id is null, no TemplateStore is registered, no
        // config exists for the id, or the config's plugin is null. For example, an id with no
        // stored config returns "GENERAL".
        String templateName = "GENERAL";
        PluginConfigInfo.BasePluginConfigInfo configInfo = null;
        if (templateId != null && ServiceLocator.getService(TemplateStore.class) != null) {
            configInfo = ((TemplateStore) ServiceLocator.getService(TemplateStore.class)).getPluginConfig(templateId);
        }

        if (configInfo != null) {
            templateName = configInfo.plugin;
        }
        if (templateName == null) {
            templateName = "GENERAL";
        }
        Logger.info(TAG, "getTemplateName  templateId = " + templateId + ", configInfo = " + configInfo + ", templateName = " + templateName);
        return templateName;
    }

    /**
     * Unlike the other name checks, this one does not call isSupportRoom, so an unsupported
     * "GENERAL" template still returns true.
     */
    @Override
    public boolean isDorlaNia() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isDorlaNia"});
        return "GENERAL".equals(this.templateName);
    }

    @Override
    public boolean isChatRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isChatRoom"});
        // isZensaTra and isKtvRoom already require a supported PC or ZENSATRA template, so this
        // union stays false while templateName is unset.
        return isZensaTra() || isMiniGameRoom() || isKtvRoom()
                || isSyroVioRoom() || isUGC();
    }

    /**
     * True only for a supported "PC" or "ZENSATRA" template whose cached room type and layout
     * convert to PC_KTV.
     */
    @Override
    public boolean isKtvRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isKtvRoom"});
        int cueId = GameCenterDispatcher.INSTANCE.getReceiverCache().getRoomType();
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache().getLayoutConfig();
        RoomDisplayType currentRoomDisplayType = GameCenterConverter.INSTANCE.convertToDisplayType(cueId, layoutConfig, false);
        return (isElvoDex() || isSyroVioRoom()) && RoomDisplayType.PC_KTV == currentRoomDisplayType;
    }

    /**
     * Under the YY mask the answer ignores templateName and isSupportRoom and only compares the
     * channel template id with the friend template; other masks need "LOVE" or "social" plus
     * support.
     */
    @Override
    public boolean isLoveRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isLoveRoom"});
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            return DreamerTemplate.TEMPLATE_FRIEND.getTpl().equals(ChannelApi.Factory.get().getTemplateId());
        }
        return ("LOVE".equals(templateName) || "social".equals(templateName)) && isSupportRoom();
    }

    @Override
    public boolean isMiniGameRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isMiniGameRoom"});
        int cueId = GameCenterDispatcher.INSTANCE.getReceiverCache().getRoomType();
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache().getLayoutConfig();
        RoomDisplayType currentRoomDisplayType = GameCenterConverter.INSTANCE.convertToDisplayType(cueId, layoutConfig, false);
        // Depends only on the receiver cache, with no template name or support check.
        return RoomDisplayType.PC_MINI_GAME == currentRoomDisplayType;
    }

    @Override
    public boolean isOriginBabyRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isOriginBabyRoom"});
        return false;
    }

    /**
     * Needs all three: a supported "PC" template, isUGC false, and a cached room type of
     * ROOM_BASE; the room type is logged before the check.
     */
    @Override
    public boolean isPcDorlaNia() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isPcDorlaNia"});
        RoomType cueRoomType = RoomType.Companion.fromValue(GameCenterDispatcher.INSTANCE.getReceiverCache().getRoomType());
        Logger.info(TAG, "isPcDorlaNia cueRoomType=" + cueRoomType);
        return isElvoDex() && !isUGC() && cueRoomType == RoomType.ROOM_BASE;
    }

    @Override
    public boolean isSyroVioRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isSyroVioRoom"});
        // "ZENSATRA" plus support; isZensaTra, isKtvRoom and the getRoomType fallback all build on
        // this check.
        return "ZENSATRA".equals(templateName) && isSupportRoom();
    }

    @Override
    public boolean isElvoDex() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isElvoDex"});
        return "PC".equals(templateName) && isSupportRoom();
    }

    @Override
    public boolean isPkRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isPkRoom"});
        return "PK".equals(templateName) && isSupportRoom();
    }

    @Override
    public boolean isZensaTra() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isZensaTra"});
        // gameType is computed only for the debug log; the result depends on the template checks
        // and whether the display type counts as a skill display.
        int cueId = GameCenterDispatcher.INSTANCE.getReceiverCache().getRoomType();
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache().getLayoutConfig();
        RoomDisplayType currentRoomDisplayType = GameCenterConverter.INSTANCE.convertToDisplayType(cueId, layoutConfig, false);
        GameType gameType = GameType.Companion.fromValue(GameCenterDispatcher.INSTANCE.getReceiverCache().getGameType());
        Logger.debug(TAG, "isZensaTra currentRoomDisplayType=" + currentRoomDisplayType + ",gameType=" + gameType);
        return (isElvoDex() || isSyroVioRoom()) && RoomTypeMapper.isSkillDisplay(currentRoomDisplayType);
    }

    @Override
    public boolean isWeldaZoRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isWeldaZoRoom"});
        RoomInfo roomInfo = GameCenterDispatcher.INSTANCE.getReceiverCache().getRoomInfo();
        // Adds a video mode of 1 in the cached room info to isZensaTra; a missing room info gives
        // false.
        return isZensaTra() && roomInfo != null && roomInfo.getVideoMode() == 1;
    }

    @Override
    public boolean isSupportRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isSupportRoom"});
        // Normalizing null to "" writes the field, so calling this predicate changes what
        // getTemplateName returns afterwards.
        if (templateName == null) {
            templateName = "";
        }

        // Without FenneRoApi, every template predicate that requires support returns false.
        if (DartsApi.getDartsNullable(FenneRoApi.class) != null) {
            return DartsApi.getDartsNullable(FenneRoApi.class).isSupportRoom(templateName);
        }

        return false;
    }

    /**
     * Layout config takes precedence: when present, its isUGC answer is returned even if the room
     * detail says otherwise. Only without it is a roomOpType of 2 used, and with neither source
     * the result is false.
     */
    @Override
    public boolean isUGC() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGC"});
        RoomDetailInfo roomDetailInfo = ServiceLocator.getService(RoomController.class) != null ? ((RoomController) ServiceLocator.getService(RoomController.class)).getCachedRoomDetailInfo() : null;
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache().getLayoutConfig();
        if (layoutConfig != null) {
            return layoutConfig.isUGC();
        } else if (roomDetailInfo != null) {
            return roomDetailInfo.roomOpType == 2;
        } else {
            Logger.warn(TAG, "layoutConfig is null->isUGC false");
            return false;
        }
    }

    @Override
    public boolean isUGCGroupChat() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCGroupChat"});
        // This and the next three predicates compare only the cached game type with a single
        // GameType value, so at most one of them is true at a time.
        int gameType = GameCenterDispatcher.INSTANCE.getReceiverCache().getGameType();
        return gameType == GameType.VOICE_UgcGroupChat.getValue();
    }

    @Override
    public boolean isUGCLorleNo() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCLorleNo"});
        int gameType = GameCenterDispatcher.INSTANCE.getReceiverCache().getGameType();
        return gameType == GameType.VOICE_UgcLorleNo.getValue();
    }

    @Override
    public boolean isUGCLorleNo5Seat() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCKaiHei5Seat"});
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache().getLayoutConfig();
        // Requires both the UgcLorleNo game type and exactly 5 seats. With no layout config, the
        // result is false.
        return layoutConfig != null && (isUGCLorleNo() && layoutConfig.getSeatCount() == 5);
    }

    @Override
    public boolean isUGCKuoLie() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCKuoLie"});
        int gameType = GameCenterDispatcher.INSTANCE.getReceiverCache().getGameType();
        return gameType == GameType.VOICE_UgcKuoLie.getValue();
    }

    @Override
    public boolean isUGCLive() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCLive"});
        int gameType = GameCenterDispatcher.INSTANCE.getReceiverCache().getGameType();
        return gameType == GameType.VOICE_UgcGameLive.getValue();
    }

    /**
     * Delegates with the support check on.
     */
    @Override
    public boolean isLantaRen() {
        return isLantaRen(true);
    }

    @Override
    public boolean isLantaRen(boolean isCheckChannelType) {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isLantaRen", isCheckChannelType});
        // Passing false skips isSupportRoom, so only the name "DREAMER" is compared, and the field
        // is not normalized from null.
        return "DREAMER".equals(templateName) && (!isCheckChannelType || isSupportRoom());
    }

    /**
     * Stores the name as given, null included; no predicate is recomputed here, since each reads
     * the field anew on every call.
     */
    @Override
    public void setTemplateName(String templateName) {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"setTemplateName", templateName});
        this.templateName = templateName;
    }

}
