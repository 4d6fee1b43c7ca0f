/*
 * Renders a chat row announcing that a user has entered the room, and bindData builds the whole
 * row. bindData shows up to three kinds of leading icons: a role icon from getRoleIcon, a medal
 * from bindMedalView, and a share logo. It counts the visible icons in leftIconCount, and that
 * count later decides whether the "from <source>" text is dropped in crowded mini-game rooms. It
 * also applies or resets a colored nickname and installs a click listener that opens the sender's
 * user card. getHonorIcon and getNobleIcon each prefer a dynamic icon URL over a static one.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import app.ixridor.GalraTraApi;

import helper.ActivityHelper;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.dispatcher.GameCenterDispatcher;
import com.duowan.mobile.dispatcher.model.LayoutConfig;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.common.Image.ImageManager;
import com.yy.core.profile.bean.NobleConfig;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.dreamer.colornick.ColorNickTextView;
import com.yy.mobile.dreamer.medalconfig.bean.SceneIdType;
import com.yy.mobile.dreamer.medalconfig.ui.MedalConfigParams;
import com.yy.mobile.dreamer.medalconfig.view.MedalView;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi;
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi;
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.util.SpanBuilder;

import com.yy.mobile.util.StringUtils2;

/**
 * @Description 用户进入房间 view holder
 */
public class UserEnterChatHolder extends BaseChatViewHolder {
    private static final String TAG = "UserEnterChatHolder";

    public UserEnterChatHolder(Context parent, ViewGroup container, int layoutId) {
        super(parent, container, layoutId);
    }

    /**
     * 绑定勋章的操作。
     */
    private boolean bindMedalView(ChannelMessage itemInfo, MedalView medalView) {
        LogInjectManager.info("Inject_UserEnterChatHolder", new Object[]{"checkIsUseMedalView", itemInfo, medalView});
        // The game id, game type and op type are read from the game-center cache. Type and op type
        // stay 0 when there is no layout config, and all three are passed into MedalConfigParams.
        int gameId = GameCenterDispatcher.INSTANCE.getReceiverCache().getCurrentGameId();
        int gameType = 0;
        int roomOpType = 0;
        LayoutConfig layoutConfig = GameCenterDispatcher.INSTANCE.getReceiverCache().getLayoutConfig();
        if (layoutConfig != null) {
            gameType = layoutConfig.getGameType();
            roomOpType = layoutConfig.getRoomOpType();
        }
        Logger.debug(TAG, "userExpandInfo: " + itemInfo.userExpandInfo);
        // A medal is only attempted when the user's new-medal flag is exactly 1 and a medal object
        // exists; otherwise the view is hidden and false is returned.
        if (itemInfo.userExpandInfo != null && itemInfo.userExpandInfo.getUseNewMedal() == 1 && itemInfo.userExpandInfo.getUserMedal() != null) {
            boolean usedMedal = medalView.showMedal(SceneIdType.ChatArriveMsg, itemInfo.userExpandInfo.getUserMedal(), new MedalConfigParams(gameId, gameType, roomOpType), itemInfo.uid, null, null);
            // When showMedal reports false, this branch sets no visibility and only returns false.
            if (usedMedal) {
                medalView.setVisibility(View.VISIBLE);
            }
            return usedMedal;
        } else {
            medalView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 根据userExpandInfo获取用户角色图标
     */
    private int getRoleIcon(long sendUid, UserExpandInfo mUserInfo) {
        LogInjectManager.info("Inject_UserEnterChatHolder", new Object[]{"getRole", sendUid, mUserInfo});
        int icon = 0;
        // Without expand info the icon falls back to getRankIcon, which is inherited, for this
        // uid. With expand info it comes from RoomRoleApi using the sender's role and sex. A value
        // of 0 means no icon.
        if (mUserInfo == null) {
            icon = getRankIcon(sendUid);
        } else {
            // If RoomRoleApi is not registered, the icon stays 0, and bindData then hides the role
            // view.
            if (ServiceLocator.getService(RoomRoleApi.class) != null) {
                icon = ServiceLocator.getService(RoomRoleApi.class).
                        getIcon(mUserInfo.getSendRole(), mUserInfo.getSendSex(), 1);
            }
        }

        return icon;
    }


    /**
     * 获取荣誉图标
     */
    @Nullable
    public String getHonorIcon(ChannelMessage itemInfo) {
        LogInjectManager.info("Inject_UserEnterChatHolder", new Object[]{"getHonorIcon", itemInfo});
        if (itemInfo != null && itemInfo.userExpandInfo != null) {
            // A non-empty dynamic honor icon wins; otherwise the long static icon is returned, and
            // that may itself be null or empty.
            if (!TextUtils.isEmpty(itemInfo.userExpandInfo.getHonorGradeIconLongDynamic())) {
                return itemInfo.userExpandInfo.getHonorGradeIconLongDynamic();
            } else {
                return itemInfo.userExpandInfo.getHonorGradeIconLong();
            }
        }

        return null;
    }

    /**
     * 获取贵族图标
     *
     * @param noblecfg 贵族的配置表
     */
    @Nullable
    public String getNobleIcon(@Nullable NobleConfig noblecfg) {
        LogInjectManager.info("Inject_UserEnterChatHolder", new Object[]{"getNobelIcon", noblecfg});
        if (noblecfg != null) {
            // Same precedence as the honor icon: the dynamic URL when non-empty, else the banner
            // URL; a null config yields null.
            if(!TextUtils.isEmpty(noblecfg.getDynamicIconURL())){
                return noblecfg.getDynamicIconURL() ;
            }

            return noblecfg.getBannerUrl() ;
        }

        return null;
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(ChannelMessage data, int position) {
        LogInjectManager.info("Inject_UserEnterChatHolder", new Object[]{"bindData", data, position});
        // Counts the icons shown before the nickname, and this count gates the source text further
        // down.
        int leftIconCount = 0;
        ImageView roleImgView = (ImageView) findView(R.id.iv_user_role_type);
        int iconRes = getRoleIcon(data.uid, data.userExpandInfo);
        // The role icon is shown only for a positive resource id when the role-type feature is
        // supported; either way leftIconCount is set rather than incremented, since this is the
        // first icon.
        if ((iconRes > 0) &&
                ServiceLocator.getService(GalraTraApi.class).isSupportRoleTypeInChat()) {
            roleImgView.setImageResource(iconRes);
            roleImgView.setVisibility(View.VISIBLE);
            leftIconCount = 1;
        } else {
            roleImgView.setVisibility(View.GONE);
            leftIconCount = 0;
        }
        MedalView medalView = (MedalView) this.findView(R.id.medal_view);
        boolean usedMedalView = bindMedalView(data, medalView);
        if (!usedMedalView) {
            Logger.warn(TAG, "medalView is not use");
        }
        // The medal's contribution comes from getMedalSize and is added even when bindMedalView
        // returned false, so the count follows whatever size the view reports.
        leftIconCount += medalView.getMedalSize();

        ImageView imageView = (ImageView) this.findView(R.id.iv_send_share_logo);
        // When the feature is supported, the logo appears only for a non-empty logo URL and adds
        // one to the count.
        if (DartsApi.getDartsNullable(GalraTraApi.class).isSupportShareLogo()) {
            if (data.userExpandInfo != null && !StringUtils2.isEmpty(data.userExpandInfo.getSendShareLogo())) {
                String sentShareLogo = data.userExpandInfo.getSendShareLogo();
                leftIconCount++;
                imageView.setVisibility(View.VISIBLE);
                ImageManager.getInstance().displayImage(sentShareLogo, imageView, -1);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        // Copied into a local so the click listener below refers to this row's sender.
        long uid = data.uid;

        TextView textView = (TextView) this.findView(R.id.txt);
        textView.setTextColor(Color.WHITE);
        SpanBuilder spanBuilder = SpanBuilder.create(rootView.getContext());
        ColorNickTextView colorNickTextView = (ColorNickTextView) findView(R.id.tv_nickname);
        colorNickTextView.setText(data.nickname);
        ITemplateManager iTemplateManager = ServiceLocator.getService(ITemplateManager.class);
        // A color nick is applied only when one exists and the room is not a love room; otherwise
        // the nickname is reset to plain.
        if (data.userExpandInfo != null && data.userExpandInfo.getColorNick() != null && !iTemplateManager.isLoveRoom()) {
            colorNickTextView.setColorNick(colorNickTextView.getContext().getResources().getColor(R.color.color_hight_linght), data.userExpandInfo.getColorNick());
        } else {
            colorNickTextView.resetColorNick();
        }

        boolean isMiniGame = ((ITemplateManager) DartsApi.getDartsNullable(ITemplateManager.class)).isMiniGameRoom();

        // The source is hidden only when all of these hold: a mini-game room, non-empty nickname
        // and source, at least one leading icon, and either nickname length of 7 or more or source
        // length of 3 or more. For example, nickname "abcdefg" with source "ab" and one role icon
        // hides it, while the same text with no icons keeps it.
        boolean showSourceStr = true;
        if (!StringUtils2.isEmpty(data.nickname) && !StringUtils2.isEmpty(data.source) && isMiniGame &&
                (data.nickname.length() >= 7 || data.source.length() >= 3) &&
                leftIconCount > 0) {
            showSourceStr = false;
        }

        Logger.debug(TAG, "bindData isMiniGame=" + isMiniGame + ", showSource=" + showSourceStr + ",leftIconCount=" + leftIconCount + ",nickname=" + data.nickname + ", source=" + data.source);

        String source;
        // With the source shown the text reads "从 <source> 来了"; otherwise it is just "来了". The
        // leading space keeps the verb apart from the source.
        if (!StringUtils2.isEmpty(data.source) && showSourceStr) {
            spanBuilder.append("从 ", R.dimen.public_screen_text_size, R.color.color_un_user_text);
            spanBuilder.append(data.source, R.dimen.public_screen_text_size, R.color.color_un_user_text);
            source = " 来了";
        } else {
            source = "来了";
        }
        spanBuilder.append(source, R.dimen.public_screen_text_size, R.color.color_un_user_text);
        textView.setText(spanBuilder.build());

        // A tap resolves a FragmentActivity from the view's context and asks IChannelUserCardApi
        // to show the card for the captured uid. If no activity is found, it only logs a warning.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInjectManager.info("Inject_UserEnterChatHolder$1", new Object[]{"onClick", view});
                FragmentActivity fragmentActivity = ActivityHelper.INSTANCE.getActivity(view.getContext());
                if (fragmentActivity != null) {
                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

                    IChannelUserCardApi iUserCardApi = CoreApiManager.getInstance().getApi(IChannelUserCardApi.class);
                    iUserCardApi.show(fragmentActivity, fragmentManager, uid);
                } else {
                    Logger.warn(TAG, "get FragmentActivity failed");
                }
            }
        });
    }
}
