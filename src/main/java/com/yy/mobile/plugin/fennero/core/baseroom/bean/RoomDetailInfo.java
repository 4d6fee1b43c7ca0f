/*
 * Room detail entity that extends BaseEntity and carries a room's ids, display data, game, owner,
 * tag, family and management info as public fields. convertTypeIfNeed normalizes the type id for
 * one host, and the tag getters pick the most specific tag. isLianyunChannel classifies the room
 * by officialChannel and roomId, and toString prints every field.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean;

import androidx.annotation.Nullable;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.mobile.dreamer.baseapi.common.ApiConfig;
import com.yy.mobile.plugin.fennero.core.lantaren.bean.LantaRenBackgroundInfo;
import com.yy.mobile.util.DontProguardClass;

@DontProguardClass
public class RoomDetailInfo extends BaseEntity {
    public long topSid;
    public long subSid;
    public long asid;
    public String name;
    /*desc:房间logo*/
    public String logo;
    /*desc:房间logo*/
    public String pcLogo;
    public String notice;
    public int online;
    /*desc:模版id*/
    public int templateId;
    public GameInfo gameProps;
    public RoomOwInfo ow;
    /**
     * Holds a ZWRoomType id. convertTypeIfNeed may rewrite it, so read it after that call when the
     * host matters.
     */
    public int type;
    @Deprecated
    public boolean lock;
    /*desc: 显示的插件的类型*/
    @Deprecated
    public int pluginType;
    public int roomOpType;
    public boolean hasPwd;
    public String background;

    /**
     * Deprecated, yet both tag getters still read it, and getRoomTag may return its sub-tag
     * instead.
     */
    @Deprecated
    public ZWRoomTagInfo roomTag;
    public long roomId;
    public String familyId;
    public String familyName;
    public boolean officialChannel;
    public String roomCover;
    public String roomTitle;
    public boolean lorlenoChannel;
    public LantaRenBackgroundInfo roomBg;

    public boolean switchSubChannel;

    /**
     * desc: 子游戏ID
     */
    public long sub_game_type;

    /**
     * desc: 子游戏名字
     */
    public String sub_game_type_name;
    public boolean roomMgr;
    /**
     * 频道管理名称;
     */
    public String roomMgrName;

    /**
     * 频道管理头像;
     */
    public String roomMgrLogo;

    public boolean yyChannelBound;

    public RoomDetailInfo() {
    }

    /**
     * Every room field keeps its Java default; only the inherited result and msg are set.
     */
    public RoomDetailInfo(int result, String msg) {
        super.result = result;
        super.msg = msg;
    }

    /**
     * Changes type in place and is idempotent: once a YAYA id has become the PC id, a second call
     * finds no YAYA id and changes nothing. On any other host the value is left alone.
     */
    public void convertTypeIfNeed() {
        // yaya 环境下将 YAYA 类型转为 PC 类型
        if ("yaya".equalsIgnoreCase(ApiConfig.getInstance().hostName())) {
            if (type == ZWRoomType.YAYA.getId()) {
                type = ZWRoomType.PC.getId();
            }
        }
    }

    /**
     * Returns the stored tag itself, never its sub-tag, unlike getRoomTag.
     */
    public ZWRoomTagInfo getParentRoomTag() {
        return roomTag;
    }

    /**
     * 频道标签；有子标签时返回子标签，否则返回父标签
     */
    @Nullable
    public ZWRoomTagInfo getRoomTag() {
        // With no tag, this falls through and returns null. With a tag but no sub-tag, it returns
        // the tag itself.
        if (roomTag != null) {
            if (roomTag.getSubRoomTypeInfo() != null) {
                return roomTag.getSubRoomTypeInfo();
            }
        }
        return roomTag;
    }

    public boolean isLianyunChannel() {
        // Example: officialChannel false with roomId 42 gives true. A roomId of 0, or any official
        // channel, gives false.
        return !officialChannel && roomId > 0L;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null shows as 'null'. A field added to
        // the class must be appended here by hand to appear in logs.
        return "RoomDetailInfo{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", asid=" + asid +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", pcLogo='" + pcLogo + '\'' +
                ", notice='" + notice + '\'' +
                ", online=" + online +
                ", templateId=" + templateId +
                ", gameProps=" + gameProps +
                ", ow=" + ow +
                ", type=" + type +
                ", lock=" + lock +
                ", pluginType=" + pluginType +
                ", roomOpType=" + roomOpType +
                ", hasPwd=" + hasPwd +
                ", background='" + background + '\'' +
                ", roomTag=" + roomTag +
                ", roomId=" + roomId +
                ", familyId='" + familyId + '\'' +
                ", familyName='" + familyName + '\'' +
                ", officialChannel=" + officialChannel +
                ", roomCover='" + roomCover + '\'' +
                ", roomTitle='" + roomTitle + '\'' +
                ", lorlenoChannel=" + lorlenoChannel +
                ", roomBg=" + roomBg +
                ", switchSubChannel=" + switchSubChannel +
                ", sub_game_type=" + sub_game_type +
                ", sub_game_type_name='" + sub_game_type_name + '\'' +
                ", roomMgr=" + roomMgr +
                ", roomMgrName='" + roomMgrName + '\'' +
                ", roomMgrLogo='" + roomMgrLogo + '\'' +
                ", yyChannelBound=" + yyChannelBound +
                '}';
    }
}
