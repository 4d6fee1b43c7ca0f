/*
 * Maps a channel-type ordinal to its multi-kick case through a static SparseArray.
 * registerDefaultCases fills four built-in types and then creates ChannelLinkKickOffCaseHandle,
 * whose subscriptions look up cases here. register can also be called directly to add or replace a
 * type.
 */
package com.duowan.mobile.basemedia.channel.multikick;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.Logger;

/**
 * 顶多子频道用户多点踢人处理的路由
 *
 *
 */
public class  ChannelLinkMultiKickOffCaseManager {

    private static final String TAG="ChannelLinkMultiKickOffCaseManager";

    /**
     * Keys are LinkChannelType ordinals, so reordering that enum changes which key each case is
     * stored under.
     */
    private static SparseArray<ChannelLinkMultiKickOffCase> multiKickOffCases = new SparseArray<ChannelLinkMultiKickOffCase>();

    public static ChannelLinkMultiKickOffCase getMultiKickOffCase(int templatesType){
       // An unknown ordinal gets a fresh base case on every call instead of null. For example, an
       // unregistered type still leaves the channel on a kick.
       if(multiKickOffCases.indexOfKey(templatesType)<0){
           Logger.debug(TAG,"templatesType = "+templatesType+" is no register ");
           return new ChannelLinkBaseMultiKickOffCase();
       }else{
           return multiKickOffCases.get(templatesType);
       }
    }

    public static void registerDefaultCases(){
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseMultiKickOffCase());//基础频道
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkBaseMultiKickOffCase());//娱乐频道
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE.ordinal(), new ChannelLinkBaseMultiKickOffCase());//移动直播间
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMelveTecHostMultiKickOffCase());//移动直播间主播身份
        //完成注册后触发顶子频道的事件订阅
        ChannelLinkKickOffCaseHandle.getInstance();
    }

    public static void register(int templatesType, ChannelLinkMultiKickOffCase channelLinkMultiKickOffCase){
        String message="";
        // A null case is only logged and never stored, so any earlier registration for the type
        // remains in place.
        if(channelLinkMultiKickOffCase == null){
            message =" register templatesType = "+templatesType+" channelLinkMultiKickOffCase is null";
        }else{
            // put replaces any case already registered under the same ordinal.
            multiKickOffCases.put(templatesType,channelLinkMultiKickOffCase);
            message = " register templatesType = "+templatesType+" channelLinkMultiKickOffCase = "+channelLinkMultiKickOffCase;
        }
        Logger.debug(TAG,message);
    }

}
