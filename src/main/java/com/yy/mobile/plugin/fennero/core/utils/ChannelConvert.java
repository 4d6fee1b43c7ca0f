/*
 * Turns template plugin settings and room or arrival protocol data into the app's own models.
 * getPluginChannelType and getPluginVersionType fetch the template's plugin config from the
 * TemplateStore found through ServiceLocator. They map its plugin string through parseChannelType
 * or parseVersionType, using "" when there is no store or no config. toRoomSmallLiveInfo copies a
 * RoomDetailInfo and chooses name and logo from the template manager state and from whether the
 * room is the joined channel. toUserEnterInfo builds a UserEnterInfo from an ArrivalInfo message,
 * covering banner, noble, decorations, expand JSON and honor icons. toNobleInfo wraps a medal
 * level.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import ServiceLocator2.ServiceLocator;

import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.TemplateStore;
import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo;
import com.yy.android.sniper.api.darts.DartsApi;
import com.garvato.core.channel.ChannelInfo.ChannelType;
import com.yy.core.room.IRoomCore.VersionType;
import com.yy.core.room.bean.RoomSmallLiveInfo;
import com.yy.core.user.bean.DecorationInfo;
import app.banner.UserNobleInfo;
import com.yy.mobile.nano.ProtoTypes;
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

public class ChannelConvert {

    private static final String TAG = "ChannelConvert";

    /**
     * The plugin string is matched without regard to case, so plugin "pk" gives PK_Type. A missing
     * TemplateStore or missing config passes "", which gives NULL_TYPE. ServiceLocator.get is
     * called once for the check and again for the lookup.
     */
    public static ChannelType getPluginChannelType(String currentTemplateId) {
        PluginConfigInfo.BasePluginConfigInfo pluginConfigInfo = ServiceLocator.get(TemplateStore.class) != null ?
                ServiceLocator.get(TemplateStore.class).getPluginConfig(currentTemplateId) : null;
        return parseChannelType(pluginConfigInfo != null ? pluginConfigInfo.plugin : "");
    }

    /**
     * Delegates unchanged to getPluginChannelType, so both return the same value for any template
     * id.
     */
    public static ChannelType getChannelType(String currentTemplateId) {
        return getPluginChannelType(currentTemplateId);
    }

    /**
     * Does the same lookup as getPluginChannelType but maps through parseVersionType, so an absent
     * or unknown plugin gives Version_basic.
     */
    public static VersionType getPluginVersionType(String currentTemplateId) {
        PluginConfigInfo.BasePluginConfigInfo pluginConfigInfo = ServiceLocator.get(TemplateStore.class) != null ?
                ServiceLocator.get(TemplateStore.class).getPluginConfig(currentTemplateId) : null;
        return parseVersionType(pluginConfigInfo != null ? pluginConfigInfo.plugin : "");
    }

    /**
     * True only when a current channel exists and both its topSid and subSid equal the room's. A
     * null current channel gives false. param must be non-null because its fields are read.
     */
    private static boolean isCurrentChannel(RoomDetailInfo param) {
        com.garvato.core.channel.ChannelInfo channelInfo = ChannelApi.Factory.get()
                .getCurrentChannelInfo();
        Logger.info(TAG, "current channel:" + channelInfo);
        return channelInfo != null
                && channelInfo.topSid == param.topSid
                && channelInfo.subSid == param.subSid;
    }

    /**
     * A room counts as special when it is not the joined channel, or when the template manager
     * reports a ZensaTra, KTV or mini-game template. Without a template manager, only the channel
     * check decides.
     */
    private static boolean isSpecialRoom(RoomDetailInfo param) {
        ITemplateManager iTemplateManager = ServiceLocator.get(ITemplateManager.class);
        return !isCurrentChannel(param)|| ( iTemplateManager!=null&&(iTemplateManager.isZensaTra() || iTemplateManager.isKtvRoom() || iTemplateManager.isMiniGameRoom()));
    }


    /**
     * Matching ignores case. A null or unlisted string gives NULL_TYPE. "GENERAL" maps to
     * Base_Type here, but parseVersionType has no such entry and returns Version_basic for it.
     */
    private static ChannelType parseChannelType(@Nullable String temp) {
        if ("DREAMER".equalsIgnoreCase(temp)) {
            return ChannelType.Voice_Type;
        } else if ("LOVE".equalsIgnoreCase(temp)) {
            return ChannelType.Love_Type;
        } else if ("PK".equalsIgnoreCase(temp)) {
            return ChannelType.PK_Type;
        } else if ("PC".equalsIgnoreCase(temp)) {
            return ChannelType.Pc_Type;
        } else if ("GENERAL".equalsIgnoreCase(temp)) {
            return ChannelType.Base_Type;
        }else if("ZENSATRA".equalsIgnoreCase(temp)){
            return ChannelType.Skill_Type;
        }
        return ChannelType.NULL_TYPE;
    }

    /**
     * entity must be non-null. totalOnlineCount is stored as passed and may be null. Room name,
     * type, template and sids come straight from the entity, and name and logo may be overwritten
     * below.
     */
    public static RoomSmallLiveInfo toRoomSmallLiveInfo(RoomDetailInfo entity, Long totalOnlineCount) {
        RoomSmallLiveInfo roomSmallLiveInfo = new RoomSmallLiveInfo();
        roomSmallLiveInfo.background = entity.background != null ? entity.background : "";
        roomSmallLiveInfo.mRoomName = entity.name;
        roomSmallLiveInfo.templateId = entity.templateId;
        roomSmallLiveInfo.roomType = entity.type;
        roomSmallLiveInfo.pluginType = entity.pluginType;
        // gameType is 0 when the room has no game props.
        roomSmallLiveInfo.gameType = entity.gameProps != null ? entity.gameProps.getRecommendCategory() : 0;
        roomSmallLiveInfo.mASid = entity.asid;
        roomSmallLiveInfo.mTopSid = entity.topSid;
        roomSmallLiveInfo.mSubSid = entity.subSid;

        ITemplateManager templateManager = (ITemplateManager) ServiceLocator.get(ITemplateManager.class);
        // When isPcDorlaNia is true, the logo comes from pcLogo ("" if null), and the channel name
        // and an unset mRoomId are kept.
        if (templateManager != null && templateManager.isPcDorlaNia()) {
            roomSmallLiveInfo.logo = entity.pcLogo != null ? entity.pcLogo : "";
        } else {

            // A special room with a positive roomId overrides name and logo with its title and
            // cover and sets mRoomId. For a room that is not the joined channel with roomId 12,
            // the result gets roomTitle, roomCover and mRoomId 12. Here title and cover are not
            // defaulted to "" when null, unlike the channel logo in the other branch.
            if(isSpecialRoom(entity) && entity.roomId > 0){
                roomSmallLiveInfo.mRoomName = entity.roomTitle;//房间名称
                roomSmallLiveInfo.logo = entity.roomCover;//房间封面
                roomSmallLiveInfo.mRoomId = entity.roomId;//房间id
            }else {
                roomSmallLiveInfo.logo = entity.logo != null ? entity.logo : "";//频道封面
            }
        }

        roomSmallLiveInfo.totalOnlineCount = totalOnlineCount;
        // roomClass is 0 when the room has no tag.
        roomSmallLiveInfo.roomClass = entity.getRoomTag() != null ? entity.getRoomTag().getRoomTagGroupValue() : 0;
        return roomSmallLiveInfo;
    }

    /**
     * Builds the entry notice for one arriving user. arrivalInfo must be non-null. mSubSid is
     * taken from the caller, not from the message.
     */
    public static UserEnterInfo toUserEnterInfo(Long mSubSid, ProtoTypes.ArrivalInfo arrivalInfo) {
        UserEnterInfo userEnterInfo = new UserEnterInfo();
        userEnterInfo.setUid(arrivalInfo.uid);
        // The shown nick is chosen by MultiFlavorNickUtils from the uid, nickExt and plain nick.
        userEnterInfo.setNick(MultiFlavorNickUtils.INSTANCE.getNickExtWithUid(String.valueOf(arrivalInfo.uid), arrivalInfo.nickExt, arrivalInfo.nick));
        userEnterInfo.setAvatar(arrivalInfo.avatar);
        // Only the first banner whose key equals the resolved server host supplies businessName
        // and hostName. The break skips any later match, and with no match both stay unset.
        if(arrivalInfo.banners != null && arrivalInfo.banners.length > 0)
            for(ProtoTypes.BannerInfo banner : arrivalInfo.banners){
                Logger.infof(TAG,"#hostName# getBannerNobleInfo %s", banner.key);
                if(banner.key.equals(app.ixridor.ServerHostKt.resolveServerHost())){
                    userEnterInfo.setBusinessName(banner.businessName);
                    userEnterInfo.setHostName(banner.hostName);
                    break;
                }
            }

        userEnterInfo.setSubSid(mSubSid);//副频道Id
        // countdown and nobleId are narrowed with int casts. Other noble fields are copied as they
        // are.
        if (arrivalInfo.noble != null) {
            UserNobleInfo userNobleInfo = new UserNobleInfo();
            userNobleInfo.setUid(arrivalInfo.noble.uid);
            userNobleInfo.setCountdown((int) arrivalInfo.noble.countdown);
            userNobleInfo.setExpire(arrivalInfo.noble.expire);
            userNobleInfo.setNobleId((int) arrivalInfo.noble.nobleId);
            userNobleInfo.setNobleName(arrivalInfo.noble.nobleName);
            userNobleInfo.setScore(arrivalInfo.noble.score);
            userNobleInfo.setEnterSvga(arrivalInfo.noble.enterSvga);
            userEnterInfo.setNobleMsg(userNobleInfo);
        }
        // Each decoration item becomes one DecorationInfo.Data, with id-like and type fields
        // narrowed to int. A null array leaves decorations unset, while an empty array sets an
        // empty list.
        if (arrivalInfo.decorations != null) {
            List<DecorationInfo.Data> decorationInfoData = new ArrayList<>();
            for (ProtoTypes.DecorationItem res : arrivalInfo.decorations) {
                DecorationInfo.Data data = new DecorationInfo.Data();
                data.id = res.id;
                data.uid = res.uid;
                data.decorationId = (int) res.decorationId;
                data.inUse = res.inUse;
                data.status = (int) res.status;
                data.expiredTime = res.expiredTime;
                data.createdTime = res.createdTime;
                data.updatedTime = res.updatedTime;
                data.url = res.url;
                data.svgaUrl = res.svgaUrl;
                data.name = res.name;
                data.type = (int) res.type;
                data.hours = res.hours;
                data.bgUrl = res.bgUrl;
                data.ltUrl = res.ltUrl;
                data.lbUrl = res.lbUrl;
                data.rtUrl = res.rtUrl;
                decorationInfoData.add(data);
            }
            userEnterInfo.setMyDecorationsInUse(decorationInfoData);
        }
        // The expand JSON is an object keyed by host name, and the value under the key from
        // GalraTraApi is parsed into UserExpandInfo. Any exception, such as malformed JSON, is
        // caught and replaced by an empty UserExpandInfo, so parsing never throws out of this
        // method.
        try {
            JSONObject jsonObject = new JSONObject(arrivalInfo.expandJson);
            String expand;
            if(DartsApi.getDartsNullable(app.ixridor.GalraTraApi.class) != null){
                String hostName = DartsApi.getDartsNullable(app.ixridor.GalraTraApi.class).getMultiFlavorHostName();
                expand = jsonObject.optString(hostName);
            }else {
                expand = jsonObject.optString(null);
            }
            UserExpandInfo expandInfo = JsonParser.fromJson(expand,UserExpandInfo.class);
            userEnterInfo.setExpand(expandInfo);
        } catch (Exception e) {
            userEnterInfo.setExpand(new UserExpandInfo());
            e.printStackTrace();
        }

        // Logging only. The same icon is applied to the expand info below.
        if (arrivalInfo.honorInfo!= null  && arrivalInfo.honorInfo.dynamicIcon !=null) {
            Logger.info(TAG, "iconLongDynamic=" + arrivalInfo.honorInfo.dynamicIcon);
        }


        // The expand info can still be null if JsonParser returned null without throwing. Honor
        // icons are copied in both branches, but sendRole and sendSex only in this one.
        if (userEnterInfo.getExpand() != null) {

            // sendRole and sendSex are narrowed to int.
            userEnterInfo.getExpand().setSendRole((int) arrivalInfo.sendRole);
            userEnterInfo.getExpand().setSendSex((int) arrivalInfo.sendSex);

            if (arrivalInfo.honorInfo != null) {
                if (arrivalInfo.honorInfo.dynamicIcon != null) {
                    userEnterInfo.getExpand().setHonorGradeIconLongDynamic(arrivalInfo.honorInfo.dynamicIcon);
                }

                if (arrivalInfo.honorInfo.icon != null) {
                    userEnterInfo.getExpand().setHonorGradeIconLong(arrivalInfo.honorInfo.icon);
                }
            }

        } else {
            // A fresh UserExpandInfo keeps its defaults for sendRole and sendSex, which are not
            // copied on this path.
            userEnterInfo.setExpand(new UserExpandInfo());

            if (arrivalInfo.honorInfo != null) {
                if (arrivalInfo.honorInfo.dynamicIcon != null) {
                    userEnterInfo.getExpand().setHonorGradeIconLongDynamic(arrivalInfo.honorInfo.dynamicIcon);
                }

                if (arrivalInfo.honorInfo.icon != null) {
                    userEnterInfo.getExpand().setHonorGradeIconLong(arrivalInfo.honorInfo.icon);
                }
            }

            Logger.warn("UserExpandInfo", "UserExpandInfo null not expected");
        }

        return userEnterInfo;
    }

    /**
     * Only nobleId is set, taken from the medal level. A null medal gives a UserNobleInfo with no
     * fields set here.
     */
    public static UserNobleInfo toNobleInfo(@Nullable MedalInfo medalInfo) {
        UserNobleInfo userNobleInfo = new UserNobleInfo();
        if (medalInfo != null) {
            userNobleInfo.setNobleId(medalInfo.getLevel());
        }
        return userNobleInfo;
    }

    /**
     * Uses the same case-insensitive strings as parseChannelType except "GENERAL". Anything
     * unmatched, including null, gives Version_basic.
     */
    private static VersionType parseVersionType(@Nullable String temp) {
        if ("DREAMER".equalsIgnoreCase(temp)) {
            return VersionType.Version_Voice;
        } else if ("LOVE".equalsIgnoreCase(temp)) {
            return VersionType.Version_Love;
        } else if ("PK".equalsIgnoreCase(temp)) {
            return VersionType.Version_PK;
        } else if ("PC".equalsIgnoreCase(temp)) {
            return VersionType.Version_Pc;
        }else if("ZENSATRA".equalsIgnoreCase(temp)){
            return VersionType.Version_Skill;
        }
        return VersionType.Version_basic;
    }
}
