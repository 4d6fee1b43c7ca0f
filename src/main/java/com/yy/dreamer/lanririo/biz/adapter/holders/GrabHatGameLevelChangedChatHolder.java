/*
 * Binds a grab-hat level-change chat row. It renders the message text as HTML, then decides two
 * optional badges using services found through ServiceLocator. The noble badge comes from the
 * sender's noble id, resolved against the config cached in MedalCacheApi. The role badge comes
 * from RoomRoleApi, fed with the sender's cached channel user info and the current channel's info.
 * Each service lookup checks for a null service first, and any missing piece hides the related
 * badge.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import medal.MedalCacheApi;

import user.ChannelInfoProvider;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.common.Image.ImageManager;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.profile.bean.NobleConfig;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils;
import com.yy.mobile.util.log.Logger;

/**
 * 抓帽子 游戏等级变动
 */
public class GrabHatGameLevelChangedChatHolder extends BaseChatViewHolder {
    public static final String TAG = "GrabHatGameLevelChangedChatHolder";

    public GrabHatGameLevelChangedChatHolder(Context context, ViewGroup root, int layoutId) {
        super(context, root, layoutId);
    }

    @Override
    public void bindData(ChannelMessage message, int position) {
        LogInjectManager.info("Inject_GrabHatGameLevelChangedChatHolder",
                new Object[]{"bindData", message, new Integer(position)});
        Logger.info(TAG, "ChannelMessage=" + message);

        TextView messageView = (TextView) findView(R.id.grab_gat_love_tv);
        messageView.setTextDirection(View.TEXT_DIRECTION_LTR);
        // Html.fromHtml treats message.text as markup, so tags in it become styling rather than
        // literal text.
        messageView.setText(Html.fromHtml(message.text));

        ImageView roleIconView = (ImageView) findView(R.id.iv_user_role_type);
        ImageView nobleIconView = (ImageView) findView(R.id.iv_user_noble);

        // Every path through this block sets the noble icon's visibility, so its state comes only
        // from the current message.
        if (message.userNobleInfo != null) {
            NobleConfig nobleConfig=null;

            if(ServiceLocator.getService(MedalCacheApi.class)!=null){
                nobleConfig=ServiceLocator.getService(MedalCacheApi.class).getNobleConfigFromCache(message.userNobleInfo.getNobleId());
            }

            // A null config means either no MedalCacheApi service or no cached entry for this
            // noble id, and the icon is then hidden.
            if (nobleConfig != null) {
                nobleIconView.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(nobleConfig.getBannerUrl(), nobleIconView, 0);
            } else {
                nobleIconView.setVisibility(View.GONE);
            }
        } else {
            nobleIconView.setVisibility(View.GONE);
        }


        ChannelUserInfo channelUserInfo=null;
        if(ServiceLocator.getService(ChannelInfoProvider.class)!=null){
            channelUserInfo=ServiceLocator.getService(ChannelInfoProvider.class).getCurrentCacheChannelUserInfo(message.uid);
        }

        ChannelInfo channelInfo=null;

        if(ServiceLocator.getService(ChannelInfoProvider.class)!=null){
            channelInfo=ServiceLocator.getService(ChannelInfoProvider.class).getCurrentChannelInfo();
        }
        // channelUserInfo and channelInfo stay null when ChannelInfoProvider is absent, and they
        // are passed to ChannelRoleUtils as they are.
        int userRole = ChannelRoleUtils.getUserRole(channelUserInfo);
        int gender = ChannelRoleUtils.getGender(channelUserInfo);
        int channelLevel = ChannelRoleUtils.getChannelLevel(channelInfo);

        int iconResId=0;

        if(ServiceLocator.getService(RoomRoleApi.class)!=null){
           iconResId=ServiceLocator.getService(RoomRoleApi.class).getIcon(userRole,gender,channelLevel);
        }

        // Only a positive resource id is drawn. The default 0 (used when RoomRoleApi is
        // unavailable) or any non-positive result hides the icon.
        if (iconResId > 0) {
            roleIconView.setVisibility(View.VISIBLE);
            roleIconView.setImageResource(iconResId);
        } else {
            roleIconView.setVisibility(View.GONE);
        }
    }
}
