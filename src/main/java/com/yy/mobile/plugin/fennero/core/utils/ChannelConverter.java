/*
 * Converts template, room and user payloads into the beans the room core uses. A template id is
 * resolved to a plugin name through a TemplateStore taken from the ServiceLocator, and
 * toChannelType or toVersionType then map that name, ignoring case, onto enum values.
 * toSmallLiveInfo copies room fields and picks the name and logo from the ITemplateManager state
 * and from whether the room matches the current channel in ChannelApi. toUserEnterInfo builds an
 * enter record from a user payload, adding banner, noble, decoration and expand data. Each method
 * first logs its name and arguments through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import ServiceLocator2.ServiceLocator;

import androidx.annotation.Nullable;

import app.zenbeza.FunApiKt;
import app.ixridor.GalraTraApi;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.TemplateStore;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo;
import com.yy.android.sniper.api.darts.DartsApi;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.bean.RoomSmallLiveInfo;
import com.yy.core.user.bean.DecorationInfo;
import app.banner.UserNobleInfo;
import com.yy.mobile.nano.AuditConfigService;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.UserEnterInfo;
import com.yy.mobile.plugin.fennero.core.entity.MedalInfo;
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.MultiFlavorNickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelConverter {
    /**
     * Tag for Logger output only; the injected call logs use the fixed tag "Inject_ChannelConvert"
     * instead.
     */
    private static final String TAG = "ChannelConvert";
    /**
     * Looks up the template's plugin name in TemplateStore. If the store is not registered
     * or has no config for this id, the plugin name is "" and the result is NULL_TYPE.
     */
    public static ChannelInfo.ChannelType getChannelTypeFromTemplateId(String templateId) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"getChannelTypeFromTemplateId", templateId});
        PluginConfigInfo.BasePluginConfigInfo pluginConfig;
        // The store is fetched a second time on the next line rather than kept in a local, so both
        // fetches go through the ServiceLocator.
        if(ServiceLocator.get(TemplateStore.class) != null){
            pluginConfig = ((TemplateStore)ServiceLocator.get(TemplateStore.class)).getPluginConfig(templateId);
        }else{
            pluginConfig = null;
        }

        String plugin = pluginConfig != null ? pluginConfig.plugin : "";
        return toChannelType(plugin);
    }

    /**
     * Gives the same result as getChannelTypeFromTemplateId and only adds its own log entry before
     * delegating.
     */
    public static ChannelInfo.ChannelType getChannelTypeFromTemplateManagerId(String templateId) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"getChannelTypeFromTemplateManagerId", templateId});
        return ChannelConverter.getChannelTypeFromTemplateId(templateId);
    }

    /**
     * Uses the same lookup as getChannelTypeFromTemplateId but maps the plugin name to a version
     * type. A missing store or config gives "", which toVersionType turns into Version_basic.
     */
    public static IRoomCore.VersionType getVersionTypeFromTemplateManagerId(String templateId) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"getVersionTypeFromTemplateManagerId", templateId});
        PluginConfigInfo.BasePluginConfigInfo pluginConfig;
        if(ServiceLocator.get(TemplateStore.class) != null){
            pluginConfig = ((TemplateStore)ServiceLocator.get(TemplateStore.class)).getPluginConfig(templateId);
        }else{
            pluginConfig = null;
        }

        String plugin = pluginConfig != null ? pluginConfig.plugin : "";
        return toVersionType(plugin);
    }

    /**
     * True only when a current channel exists and both its topSid and subSid equal the room's. For
     * example, current top 100 and sub 200 against a room with top 100 and sub 201 gives false.
     */
    private static boolean isSameChannel(RoomDetailInfo roomDetailInfo) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"isSameChannel", roomDetailInfo});
        com.garvato.core.channel.ChannelInfo currentChannel = ChannelApi.Factory.get().getCurrentChannelInfo();
        Logger.info(TAG, "current channel:" + currentChannel);

        return (currentChannel != null && currentChannel.topSid == roomDetailInfo.topSid && currentChannel.subSid == roomDetailInfo.subSid);
    }

    /**
     * New room info applies when the room is not the current channel, or when a registered
     * ITemplateManager reports isZensaTra, isKtvRoom or isMiniGameRoom. The same channel with no
     * manager registered gives false.
     */
    private static boolean isUseNewRoomInfo(RoomDetailInfo roomDetailInfo) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"isUseNewRoomInfo", roomDetailInfo});
        ITemplateManager templateManager = ServiceLocator.get(ITemplateManager.class);
        return (!isSameChannel(roomDetailInfo)) || (templateManager != null && (templateManager.isZensaTra() || templateManager.isKtvRoom() || templateManager.isMiniGameRoom()));
    }

    /**
     * Plugin names are matched against six known names without regard to case, so "pk" yields
     * PK_Type. Null, "" or any other string gives NULL_TYPE.
     */
    private static ChannelInfo.ChannelType toChannelType(@Nullable String originalTemplateId) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"toChannelType", originalTemplateId});
        if ("DREAMER".equalsIgnoreCase(originalTemplateId)) {
            return ChannelInfo.ChannelType.Voice_Type;
        } else if ("LOVE".equalsIgnoreCase(originalTemplateId)) {
            return ChannelInfo.ChannelType.Love_Type;
        } else if ("PK".equalsIgnoreCase(originalTemplateId)) {
            return ChannelInfo.ChannelType.PK_Type;
        } else if ("PC".equalsIgnoreCase(originalTemplateId)) {
            return ChannelInfo.ChannelType.Pc_Type;
        }else if("GENERAL".equalsIgnoreCase(originalTemplateId)){
            return ChannelInfo.ChannelType.Base_Type;
        } else if ("ZENSATRA".equalsIgnoreCase(originalTemplateId)) {
            return ChannelInfo.ChannelType.Skill_Type;
        } else {
            return ChannelInfo.ChannelType.NULL_TYPE;
        }
    }

    /**
     * Without a registered ITemplateManager the room is not taken as a PC basic room. The logo
     * source is chosen in order: a PC basic room uses pcLogo, then room-level info, then the
     * channel logo.
     */
    public static RoomSmallLiveInfo toSmallLiveInfo(RoomDetailInfo room, Long onlineCount) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"toSmallLiveInfo", room, onlineCount});
        RoomSmallLiveInfo roomSmallLiveInfo = new RoomSmallLiveInfo();
        // A null background becomes "" so callers get a non-null string.
        roomSmallLiveInfo.background = room.background != null ? room.background : "";
        roomSmallLiveInfo.mRoomName = room.name;
        roomSmallLiveInfo.templateId = room.templateId;
        roomSmallLiveInfo.roomType = room.type;
        roomSmallLiveInfo.pluginType = room.pluginType;
        // gameType falls back to 0 when the room has no gameProps.
        roomSmallLiveInfo.gameType = room.gameProps != null ? room.gameProps.getRecommendCategory() : 0;
        roomSmallLiveInfo.mASid = room.asid;
        roomSmallLiveInfo.mTopSid = room.topSid;
        roomSmallLiveInfo.mSubSid = room.subSid;
        ITemplateManager templateManager = (ITemplateManager) ServiceLocator.get(ITemplateManager.class);
        // isPcDorlaNia is checked first, so it takes the pcLogo path even when the new-room-info
        // conditions also hold.
        if (templateManager != null && templateManager.isPcDorlaNia()) {
            roomSmallLiveInfo.logo = room.pcLogo != null ? room.pcLogo : "";
        } else if (isUseNewRoomInfo(room) && room.roomId > 0) {
            roomSmallLiveInfo.mRoomName = room.roomTitle;
            roomSmallLiveInfo.logo = room.roomCover;
            roomSmallLiveInfo.mRoomId = room.roomId;
        } else {
            roomSmallLiveInfo.logo = room.logo != null ? room.logo : "";
        }
        // onlineCount is stored as passed, so a null argument stays null.
        roomSmallLiveInfo.totalOnlineCount = onlineCount;
        // roomClass is 0 when the room has no tag.
        roomSmallLiveInfo.roomClass = room.getRoomTag() != null ? room.getRoomTag().getRoomTagGroupValue() : 0;
        return roomSmallLiveInfo;
    }

    /**
     * userInfo is dereferenced at once, so it must be non-null. enterSubSid is stored as given.
     */
    public static UserEnterInfo toUserEnterInfo(Long enterSubSid, AuditConfigService.UserInfo userInfo) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"toUserEnterInfo", enterSubSid, userInfo});
        UserEnterInfo userEnterInfo = new UserEnterInfo();
        userEnterInfo.setUid(userInfo.uid);
        String nickExtWithUid = MultiFlavorNickUtils.INSTANCE.getNickExtWithUid(String.valueOf(userInfo.uid), userInfo.nick, userInfo.nickExt);
        userEnterInfo.setNick(nickExtWithUid);
        userEnterInfo.setAvatar(userInfo.avatar);
        // Only the first banner whose hostKey equals FunApiKt.serverHostKey() supplies the
        // business and host names; if none matches, both stay unset. Each banner's hostKey must be
        // non-null because equals is called on it.
        if (userInfo.banners != null && userInfo.banners.length > 0) {
            for (AuditConfigService.BannerInfo bannerInfo : userInfo.banners) {
                Logger.debug(TAG, "#hostName# getBannerNobleInfo %s", bannerInfo.hostKey);
                if (bannerInfo.hostKey.equals(FunApiKt.serverHostKey())) {
                    userEnterInfo.setBusinessName(bannerInfo.businessName);
                    userEnterInfo.setHostName(bannerInfo.hostName);
                    break;
                }
            }
        }
        userEnterInfo.setSubSid(enterSubSid);
        // Noble data is copied only when present, with countdown and nobleId cast to int.
        if (userInfo.noble != null) {
            UserNobleInfo nobleInfo = new UserNobleInfo();
            nobleInfo.setUid(userInfo.noble.uid);
            nobleInfo.setCountdown((int) userInfo.noble.countdown);
            nobleInfo.setExpire(userInfo.noble.expire);
            nobleInfo.setNobleId((int) userInfo.noble.nobleId);
            nobleInfo.setNobleName(userInfo.noble.nobleName);
            nobleInfo.setScore(userInfo.noble.score);
            nobleInfo.setEnterSvga(userInfo.noble.enterSvga);
            userEnterInfo.setNobleMsg(nobleInfo);
        }
        // Decorations are converted one by one in array order. An empty array sets an empty list,
        // while a null array leaves the field unset.
        if (userInfo.decorations != null) {
            List<DecorationInfo.Data> resourceIn = new ArrayList<>();
            AuditConfigService.DecorationItem[] decorationResources = userInfo.decorations;
            int decorationResourcesLen = decorationResources.length;
            for (int i = 0; i < decorationResourcesLen; i++) {
                AuditConfigService.DecorationItem item = decorationResources[i];
                DecorationInfo.Data data = new DecorationInfo.Data();

                data.id = item.id;
                data.uid = item.uid;
                data.decorationId = (int) item.decorationId;
                data.inUse = item.inUse;
                data.status = (int) item.status;
                data.expiredTime = item.expiredTime;
                data.createdTime = item.createdTime;
                data.updatedTime = item.updatedTime;
                data.url = item.url;
                data.svgaUrl = item.svgaUrl;
                data.name = item.name;
                data.type = (int) item.type;
                data.hours = item.hours;
                data.bgUrl = item.bgUrl;
                data.ltUrl = item.ltUrl;
                data.lbUrl = item.lbUrl;
                data.rtUrl = item.rtUrl;

                resourceIn.add(data);
            }
            userEnterInfo.setMyDecorationsInUse(resourceIn);
        }
            // expandJson is parsed as an object, and the value stored under the multi-flavor host
            // name is read as the user's expand JSON. The key is null when GalraTraApi is not
            // registered. Any exception, such as malformed expandJson, falls back to a new empty
            // UserExpandInfo.
            try {
                String userExpandInfoJson = new JSONObject(userInfo.expandJson).optString(DartsApi.getDartsNullable(GalraTraApi.class) != null ? ((GalraTraApi) DartsApi.getDartsNullable(GalraTraApi.class)).getMultiFlavorHostName() : null);
                UserExpandInfo userExpandInfo = (UserExpandInfo) JsonParser.parseJsonObject(userExpandInfoJson, UserExpandInfo.class);
                userEnterInfo.setExpand(userExpandInfo);
            } catch (Exception e) {
                userEnterInfo.setExpand(new UserExpandInfo());
                e.printStackTrace();
            }
        if(userInfo.honorGrade !=null && userInfo.honorGrade.iconLongDynamic !=null) {
            Logger.info(TAG, "iconLongDynamic="+userInfo.honorGrade.iconLongDynamic);
        }

        // The parser can return null without throwing, so expand is checked again here. Both
        // branches copy the honor grade icons, but only this branch copies sendRole and sendSex,
        // so a fallback expand keeps its defaults for those two fields.
        if(userEnterInfo.getExpand()!=null){
            userEnterInfo.getExpand().setSendRole((int) userInfo.sendRole);
            userEnterInfo.getExpand().setSendSex((int)userInfo.sendSex);
            if(userInfo.honorGrade !=null){
            if(userInfo.honorGrade.iconLongDynamic !=null) {
                userEnterInfo.getExpand().setHonorGradeIconLongDynamic(userInfo.honorGrade.iconLongDynamic);
            }
            if(userInfo.honorGrade.iconLong !=null) {
                userEnterInfo.getExpand().setHonorGradeIconLong(userInfo.honorGrade.iconLong);
                }
            }
        }else{
            userEnterInfo.setExpand(new UserExpandInfo());
            if(userInfo.honorGrade !=null){
                if(userInfo.honorGrade.iconLongDynamic !=null) {
                    userEnterInfo.getExpand().setHonorGradeIconLongDynamic(userInfo.honorGrade.iconLongDynamic);
                }
                if(userInfo.honorGrade.iconLong !=null) {
                    userEnterInfo.getExpand().setHonorGradeIconLong(userInfo.honorGrade.iconLong);
                }
            }
            Logger.error("UserExpandInfo", "UserExpandInfo null not expected");
        }

        return userEnterInfo;
    }

    /**
     * Only the medal level carries over, as nobleId. A null medal gives an empty UserNobleInfo
     * rather than null.
     */
    public static UserNobleInfo toUserNobleInfo(@Nullable MedalInfo medalInfo) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"toUserNobleInfo", medalInfo});
        UserNobleInfo nobleInfo = new UserNobleInfo();
        if (medalInfo != null) {
            nobleInfo.setNobleId(medalInfo.getLevel());
        }
        return nobleInfo;
    }
    /**
     * Matches the same names as toChannelType except GENERAL, which has no case here. GENERAL
     * therefore falls to Version_basic, as do null and unknown names.
     */
    private static IRoomCore.VersionType toVersionType(@Nullable String templateId) {
        LogInjectManager.info("Inject_ChannelConvert", new Object[]{"toVersionType", templateId});
        if ("DREAMER".equalsIgnoreCase(templateId)) {
            return IRoomCore.VersionType.Version_Voice;
        } else if ("LOVE".equalsIgnoreCase(templateId)) {
            return IRoomCore.VersionType.Version_Love;
        } else if ("PK".equalsIgnoreCase(templateId)) {
            return IRoomCore.VersionType.Version_PK;
        } else if ("PC".equalsIgnoreCase(templateId)) {
            return IRoomCore.VersionType.Version_Pc;
        } else if ("ZENSATRA".equalsIgnoreCase(templateId)) {
            return IRoomCore.VersionType.Version_Skill;
        } else {
            return IRoomCore.VersionType.Version_basic;
        }
    }
}
