/*
 * Classifies the current room for the plugin from a cached template name and the game-center
 * receiver cache. setTemplateName stores the name. Most checks compare that name with a fixed
 * string and then ask ChannelNavigator, through isSupportRoom, whether the name is supported. The
 * skill, mini-game, KTV and basic-PC checks also convert the cached game type and layout config
 * into a ZWRoomTagGroupType. getRoomType and composite checks such as isChatRoom combine these
 * predicates, so their answers depend on setTemplateName having been called, and every public
 * method first logs its own name through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.core;

import templateid.TemplateIdProvider;

import recommend.RecommendInfoProvider;

import ServiceLocator2.ServiceLocator;

import androidx.annotation.NonNull;

import app.room.core.IBaseRoomCore;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.DreamerTemplate;
import com.duowan.mobile.basemedia.api.template.TemplateStore;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo;
import com.duowan.mobile.dispatcher.GameCenterDispatcher;
import com.duowan.mobile.dispatcher.model.GameType;
import com.duowan.mobile.dispatcher.model.LayoutConfig;
import com.duowan.mobile.dispatcher.model.RoomInfo;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.core.home.bean.RecommendExtInfoEntity;
import com.yy.mobile.dreamer.baseapi.common.ChannelMaskProvider;
import com.yy.mobile.dreamer.baseapi.common.MaskType;
import com.yy.mobile.plugin.fennero.ChannelNavigator;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType;
import com.yy.mobile.plugin.fennero.core.config.GameCenterConverter;
import com.yy.mobile.plugin.fennero.core.alvoria.helper.SlideBgHelper;
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfoUtils;
import com.yy.mobile.util.ListUtil;
import com.yy.mobile.util.log.Logger;

/**
 * Registered as the ITemplateManager implementation; getInstance hands back whatever
 * ServiceLocator holds for that interface rather than creating an instance.
 */
@DartsRegister(dependent = ITemplateManager.class)
public class TemplateManagerImpl implements ITemplateManager {

    private static final String TAG = "TemplateManager";
    /**
     * Null until setTemplateName is called; isSupportRoom replaces null with an empty string, so
     * getTemplateName() can return null before the first support check and "" after it.
     */
    private String templateName;

    public static final int TYPE_UNSET = -1;
    public static final int TYPE_BASIC = 0;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;


    public static ITemplateManager getInstance() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getInstance"});
        return ServiceLocator.get(ITemplateManager.class);
    }

    @Override
    public String getCurrentTemplateId() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getCurrentTemplateId"});
        // When no TemplateIdProvider is registered the id defaults to "0"; an empty id from the
        // provider is returned as is, unlike in getTemplateBg.
        if (ServiceLocator.get(TemplateIdProvider.class) != null) {
            return ServiceLocator.get(TemplateIdProvider.class).getTemplateId();
        }
        return "0";
    }

    @Override
    public ZWRoomType getRoomType() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getRoomType"});
        ZWRoomType type;
        if (isLoveRoom()) {
            type = ZWRoomType.LOVE;
        } else if (isLantaRen()) {
            type = ZWRoomType.VOICE;
        } else if (isElvoDex()) {
            type = ZWRoomType.PC;
        } else if (isPkRoom()) {
            type = ZWRoomType.LIVE_WORLD;
        } else if (isOriginBabyRoom()) {
            type = ZWRoomType.MIMI;
        } else {
            // ZENSATRA maps to SKILL only under the YOMI mask. Under every other mask it is
            // reported as PC.
            if ("ZENSATRA".equals(templateName) && isSupportRoom()) {
                if (ChannelMaskProvider.getMaskType() == MaskType.YOMI) {
                    type = ZWRoomType.SKILL;
                } else {
                    type = ZWRoomType.PC;
                }
            } else {
                // Any name not caught above ends here, including unsupported ones: an unsupported
                // "PC" fails isElvoDex and is not ZENSATRA, so it is BASIC.
                type = ZWRoomType.BASIC;
            }
        }
        return type;
    }

    /**
     * Builds the background URL from the top and sub channel ids passed as decimal strings (topSid
     * 123 becomes "123"), the template id and any recommend info stored for that channel pair.
     */
    @NonNull
    @Override
    public String getTemplateBg() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getTemplateBg"});
        Logger.debug(TAG, "getTemplateBgResId=" + this.templateName);
        long topSid = ExtraRoomInfoUtils.INSTANCE.getTopSid();
        long subSid = ExtraRoomInfoUtils.INSTANCE.getSubSid();
        String templateId = "0";
        TemplateIdProvider predicate = DartsApi.getDartsNullable(TemplateIdProvider.class);
        if (predicate != null) {
            String tId = predicate.getTemplateId();
            // An id that ListUtil reports as empty keeps the "0" default.
            if (!ListUtil.isEmpty(tId)) {
                templateId = tId;
            }
        }
        RecommendExtInfoEntity recommendExtInfoBySidAndSSid = null;
        // Without a RecommendInfoProvider the recommend info stays null, and SlideBgHelper
        // receives null for it.
        RecommendInfoProvider recommendInfoPredicate = DartsApi.getDartsNullable(RecommendInfoProvider.class);
        if (recommendInfoPredicate != null) {
            recommendExtInfoBySidAndSSid = recommendInfoPredicate.getRecommendExtInfoBySidAndSSid(topSid, subSid);
        }
        return SlideBgHelper.INSTANCE.getBackgroundUrl(topSid + "", subSid + "", templateId, recommendExtInfoBySidAndSSid);
    }

    /**
     * Returns the cached name exactly as held, without the GENERAL fallback of the overload below.
     */
    @Override
    public String getTemplateName() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getTemplateName"});
        return this.templateName;
    }

    /**
     * 返回模板名, 不会为null
     * 不足的时候返回 GENERAL
     */
    @NonNull
    @Override
    public String getTemplateName(String templateId) {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"getTemplateName", templateId});
        PluginConfigInfo.BasePluginConfigInfo configInfo = null;
        // A null id or a missing TemplateStore skips the lookup; with no config, or a config whose
        // plugin is null, the name stays GENERAL, which is why the result is never null.
        if (templateId != null && ServiceLocator.get(TemplateStore.class) != null) {
            configInfo = ServiceLocator.get(TemplateStore.class).getPluginConfig(templateId);
        }
        String name = "GENERAL";
        if (configInfo != null && configInfo.plugin != null) {
            name = configInfo.plugin;
        }
        Logger.info(TAG, "getTemplateName  templateId = " + templateId + ", configInfo = " + configInfo + ", templateName = " + name);
        return name;
    }

    @Override
    public boolean isDorlaNia() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isDorlaNia"});
        // Compares only the cached name with GENERAL, the same value getTemplateName(String) falls
        // back to; no isSupportRoom check is made here.
        return "GENERAL".equals(templateName);
    }

    @Override
    public boolean isChatRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isChatRoom"});
        // Short-circuits left to right. isZensaTra and isKtvRoom need a supported PC or ZENSATRA
        // template and isSyroVioRoom needs a supported ZENSATRA one, while isMiniGameRoom and
        // isUGC do not look at the template name.
        return isZensaTra() || isMiniGameRoom() || isKtvRoom() || isSyroVioRoom() || isUGC();
    }

    @Override
    public boolean isFriendFlutterTypeRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isFriendFlutterTypeRoom"});
        return isLoveRoom() || isPkRoom();
    }

    /**
     * PC_KTV counts only when the template is PC or ZENSATRA.
     */
    @Override
    public boolean isKtvRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isKtvRoom"});
        // Only the presence of IBaseRoomCore is checked; the tag group itself comes from the
        // receiver cache's game type and layout config, converted the same way in each tag-group
        // check.
        IBaseRoomCore iBaseRoomCore = (IBaseRoomCore) ServiceLocator.get(IBaseRoomCore.class);
        if (iBaseRoomCore == null) {
            return false;
        }
        final ZWRoomTagGroupType currentZWRoomTagGroupType = GameCenterConverter.INSTANCE.convertToTagGroupType(GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameType(), GameCenterDispatcher.INSTANCE.getReceiverCache2().getLayoutConfig(), false);
        // Example: a supported "ZENSATRA" template whose cached game data converts to PC_KTV gives
        // true; the same tag group under "DREAMER" gives false.
        return (isElvoDex() || isSyroVioRoom()) && ZWRoomTagGroupType.PC_KTV == currentZWRoomTagGroupType;
    }

    /**
     * 恋爱房，模板名为 LOVE 或 social
     */
    @Override
    public boolean isLoveRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isLoveRoom"});
        // Under the YY mask the answer comes from the channel's template id compared with the
        // friend template, ignoring templateName and isSupportRoom; under any other mask the name
        // must be LOVE or social and supported.
        if (ChannelMaskProvider.getMaskType() == MaskType.YY) {
            return DreamerTemplate.TEMPLATE_FRIEND.getTpl().equals(ChannelApi.Factory.get().getTemplateId());
        } else {
            return ("LOVE".equals(templateName) || "social".equals(templateName)) && isSupportRoom();
        }
    }

    /**
     * Unlike isKtvRoom() and isZensaTra(), this does not check the template name. The tag group
     * alone decides.
     */
    @Override
    public boolean isMiniGameRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isMiniGameRoom"});
        IBaseRoomCore iBaseRoomCore = (IBaseRoomCore) ServiceLocator.get(IBaseRoomCore.class);
        if (iBaseRoomCore == null) {
            return false;
        }
        final ZWRoomTagGroupType currentZWRoomTagGroupType = GameCenterConverter.INSTANCE.convertToTagGroupType(GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameType(), GameCenterDispatcher.INSTANCE.getReceiverCache2().getLayoutConfig(), false);
        return ZWRoomTagGroupType.PC_MINI_GAME == currentZWRoomTagGroupType;
    }

    @Override
    public boolean isOriginBabyRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isOriginBabyRoom"});
        // Always false, so getRoomType never returns MIMI through this check.
        return false;
    }

    /**
     * Tag groups that make a room skill, mini-game or KTV are excluded, so this list must stay in
     * step with isZensaTra(), isMiniGameRoom() and isKtvRoom(). A null tag group passes every !=
     * test, so a PC room with no cached tag group counts as basic. Unlike those methods, this one
     * does not require IBaseRoomCore.
     */
    @Override
    public boolean isPcDorlaNia() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isPcDorlaNia"});
        final ZWRoomTagGroupType currentZWRoomTagGroupType = GameCenterConverter.INSTANCE.convertToTagGroupType(GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameType(), GameCenterDispatcher.INSTANCE.getReceiverCache2().getLayoutConfig(), false);
        Logger.info(TAG, "isPcDorlaNia currentZWRoomTagGroupType=" + currentZWRoomTagGroupType);

        // isUGC is tested before the tag group, so a UGC room is never basic PC even when its tag
        // group is absent from the list below.
        return isElvoDex() && !isUGC() && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_VIDEO
                //游戏房
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT_VIDEO
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_CROSS_PK
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_CROSS_PK_VIDEO
                //UGC房
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_UGC
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_UGC_LORLENO
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_UGC_LORLENO_5Seat
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_UGC_KUOLIE
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_SKILL_UGC_GROUP_CHAT
                //迷你游戏房
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_MINI_GAME
                //KTV
                && currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_KTV;
    }

    @Override
    public boolean isSyroVioRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isSyroVioRoom"});
        // Requires both the ZENSATRA name and ChannelNavigator's support for it; isZensaTra and
        // isKtvRoom accept this as an alternative to isElvoDex.
        return "ZENSATRA".equals(templateName) && isSupportRoom();
    }


    @Override
    public boolean isElvoDex() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isElvoDex"});
        // Same pattern as isSyroVioRoom with the name PC; getRoomType reports a true result here
        // as ZWRoomType.PC unless a love or DREAMER check matched first.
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
        IBaseRoomCore iBaseRoomCore = (IBaseRoomCore) ServiceLocator.get(IBaseRoomCore.class);
        if (iBaseRoomCore == null) {
            return false;
        }
        final ZWRoomTagGroupType currentZWRoomTagGroupType = GameCenterConverter.INSTANCE.convertToTagGroupType(GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameType(), GameCenterDispatcher.INSTANCE.getReceiverCache2().getLayoutConfig(), false);
        // The game type is resolved only for the log line and does not affect the result.
        GameType gameType = GameType.Companion.fromValue(GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameTypeId());
        Logger.info(TAG, "isZensaTra currentZWRoomTagGroupType=" + currentZWRoomTagGroupType + ",gameType=" + gameType);
        // Example: a supported PC template with tag group PC_SKILL_UGC gives true; with PC_KTV it
        // gives false, and isKtvRoom answers for that room instead.
        return (isElvoDex() || isSyroVioRoom()) && (currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_VIDEO
                //游戏房
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT_VIDEO
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_CROSS_PK
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_CROSS_PK_VIDEO
                //UGC房
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_LORLENO
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_LORLENO_5Seat
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_KUOLIE
                || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_GROUP_CHAT
        );
    }

    @Override
    public boolean isWeldaZoRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isWeldaZoRoom"});
        RoomInfo detail = GameCenterDispatcher.INSTANCE.getReceiverCache2().getRoomInfo();
        // isZensaTra is evaluated first; a skill room with no cached RoomInfo, or with a video
        // mode other than 1, gives false.
        return isZensaTra() && null != detail && detail.getVideoMode() == 1;
    }

    @Override
    public boolean isSupportRoom() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isSupportRoom"});
        // Mutates the shared field: a null name becomes an empty string, so this check also
        // changes what getTemplateName() returns afterwards.
        if (templateName == null) {
            templateName = "";
        }
        // With no ChannelNavigator registered every name is unsupported, so each name check that
        // calls this returns false; isDorlaNia and isLantaRen(false) do not call it.
        return DartsApi.getDartsNullable(ChannelNavigator.class) != null ? DartsApi.getDartsNullable(ChannelNavigator.class).isSupportRoom(templateName) : false;
    }

    @Override
    public boolean isUGC() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGC"});
        IBaseRoomCore iBaseRoomCore = (IBaseRoomCore) ServiceLocator.get(IBaseRoomCore.class);
        RoomDetailInfo roomDetailInfo = null;
        if (iBaseRoomCore != null) {
            roomDetailInfo = iBaseRoomCore.getCachedRoomDetailInfo();
        }
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache2().getLayoutConfig();
        // The cached room detail takes precedence: if it exists, roomOpType 2 alone decides, and
        // the layout config is consulted only when there is no detail, as when IBaseRoomCore is
        // absent.
        if (roomDetailInfo != null) {
            return roomDetailInfo.roomOpType == 2;
        } else if (layoutConfig != null) {
            return layoutConfig.isUGC();
        } else {
            Logger.warn(TAG, "roomDetailInfo is null->isUGC false");
            return false;
        }
    }

    @Override
    public boolean isUGCGroupChat() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCGroupChat"});
        // Compares the raw cached game type id with the VOICE_UgcGroupChat value; the neighbouring
        // UGC checks follow the same pattern with their own GameType constants.
        return GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameTypeId() == GameType.VOICE_UgcGroupChat.getValue();
    }

    @Override
    public boolean isUGCLorleNo() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCLorleNo"});
        return GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameTypeId() == GameType.VOICE_UgcLorleNo.getValue();
    }

    /**
     * True only for the LorleNo game type with a layout of exactly 5 seats. A missing layout config
     * yields false.
     */
    @Override
    public boolean isUGCLorleNo5Seat() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCKaiHei5Seat"});
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache2().getLayoutConfig();
        if (layoutConfig != null) {
            return isUGCLorleNo() && layoutConfig.getSeatCount() == 5;
        }
        return false;
    }

    @Override
    public boolean isUGCKuoLie() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCKuoLie"});
        return GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameTypeId() == GameType.VOICE_UgcKuoLie.getValue();
    }

    @Override
    public boolean isUGCLive() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isUGCLive"});
        return GameCenterDispatcher.INSTANCE.getReceiverCache2().getGameTypeId() == GameType.VOICE_UgcGameLive.getValue();
    }

    @Override
    public boolean isLantaRen() {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isLantaRen"});
        // Defaults to checking support, so this form matches the check getRoomType uses for VOICE.
        return isLantaRen(true);
    }

    /**
     * 根据检查频道类型的接口以及TemplateName，判断是否是语音房
     *
     * @param isCheckChannelType 是否需要检查频道类型，true检查，false不检查
     */
    @Override
    public boolean isLantaRen(boolean isCheckChannelType) {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"isLantaRen", isCheckChannelType});
        // Passing false skips the ChannelNavigator query, and with it the side effect that turns a
        // null name into an empty string.
        if (isCheckChannelType) {
            return "DREAMER".equals(templateName) && isSupportRoom();
        } else {
            return "DREAMER".equals(templateName);
        }
    }

    @Override
    public void setTemplateName(String templateName) {
        LogInjectManager.info("Inject_TemplateManager", new Object[]{"setTemplateName", templateName});
        // Stored as given, null included; every later name-based check reads this value, so
        // results before the first call reflect a null name.
        this.templateName = templateName;
    }

}
