/*
 * Maps integer chat view types to holder instances, each built with its own layout resource.
 * Built-in types are matched first; any other type goes to the statically registered HolderCreator
 * list in registration order, then, in a love room, to the ChatViewHolderFactory supplied by
 * PublicChatManager, and otherwise yields null. The creator list is static, so it is shared by
 * every instance, and a creator must be registered before a view of its type is created to take
 * part. The constructor also hands the adapter to IGalraTraApi when the current room is a love
 * room.
 */
package com.yy.dreamer.lanririo.biz.adapter;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.lanririo.biz.adapter.holders.LorbeRelUpgradeHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.BroadcastChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.CommonGiftTextHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.CustomChatHolder2;
import com.yy.dreamer.lanririo.biz.adapter.holders.DynamicEmojiHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.FirstPropsUseTextHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.FollowRoomChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.FollowUserChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GameCardHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GameCardWithImgHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GifChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GifTextChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GiftComboFinishTextHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GiftHallTextHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GiftUsedPropsScreenListMsgHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GiftUsedPropsScreenMsgHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GrabHatGameLevelChangedChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GrabHatGameOpenChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GuideCollectChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.GuideFocusChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.HonorUpgradeHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.LoveGiftTextHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.LowScoreChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.MultiUserSubOrdinationMsgHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.NormalChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.OverSeaBedGiftTextHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.RedPackageAwardResultHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.RedPackageBroadcastHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.SendGiftGuideHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.SpeakModalHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.SubOrdinationMsgHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.SysChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.ThanksFollowRoomChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.ThanksFollowUserChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.UserEnterChatHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.UserRoleUpdateHolder;
import com.yy.dreamer.lanririo.biz.adapter.holders.VoiceChangerTipsHolder;
import com.yy.dreamer.lanririo.biz.controller.PublicChatManager;
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.dreamer.lanririo.core.base.ChatViewHolderFactory;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import java.util.ArrayList;
import java.util.List;

public class SimpleHolderPackage extends ChatViewHolderFactory {
    private static final String TAG = "SimpleHolderPackage";
    /**
     * Static and shared by all factories. Order matters: the first creator to return a non-null
     * holder wins, and nothing shown here ever removes an entry.
     */
    private static final List<HolderCreator> holderCreators = new ArrayList<>();
    private BaseChatAdapter chatAdapter;

    /**
     * In a love room the adapter is also handed to IGalraTraApi. If the template manager or the
     * API is unavailable, that step is skipped and the factory still works for the built-in types.
     */
    public SimpleHolderPackage(BaseChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
        // The service lookup may return null, so both the manager and the API are null-checked
        // before use, and the adapter hand-off is simply skipped when either is missing.
        ITemplateManager templateManager = ServiceLocator.ServiceLocator(ITemplateManager.class);
        if (templateManager != null && templateManager.isLoveRoom()) {
            IGalraTraApi loveApi = CoreApiManager.getInstance().getApi(IGalraTraApi.class);
            if (loveApi != null) {
                loveApi.setChatAdapter(chatAdapter);
            }
        }
    }

    /**
     * Asks each registered creator in turn, passing the same context, parent and viewType, and
     * returns the first non-null holder. A creator declines a type by returning null. With an
     * empty list, or when every creator declines, the result is null and createViewHolder goes on
     * to its love-room fallback.
     */
    @Nullable
    private BaseChatViewHolder getCustomViewHolder(Context context, ViewGroup parent, int viewType) {
        LogInjectManager.info("Inject_SimpleHolderPackage", "getCustomViewHolder", context, parent, viewType);
        for (HolderCreator creator : holderCreators) {
            BaseChatViewHolder baseChatViewHolder = creator.create(context, parent, viewType);
            if (baseChatViewHolder != null) {
                return baseChatViewHolder;
            }
        }
        return null;
    }

    /**
     * Duplicates are dropped through contains, which uses equals, so registering the same creator
     * twice has no effect. New creators go to the end, so a creator registered earlier takes
     * precedence for any viewType both can handle. Because the list is static, registration
     * affects every factory instance, including ones already built.
     */
    public static void registerHolderCreator(HolderCreator creator) {
        LogInjectManager.info("Inject_SimpleHolderPackage", "registerHolderCreator", creator);
        if (!holderCreators.contains(creator)) {
            holderCreators.add(creator);
        }
    }

    /**
     * Each call returns a fresh NormalChatHolder inflated from the normal chat item layout,
     * regardless of the message content.
     */
    @Override
    public BaseChatViewHolder createDefaultViewHolder(Context context, ViewGroup parent) {
        LogInjectManager.info("Inject_SimpleHolderPackage", "createNormalViewHolder", context, parent);
        return new NormalChatHolder(context, parent, R.layout.dc_layout_chat_normal_item);
    }

    @Nullable
    @Override
    public BaseChatViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        LogInjectManager.info("Inject_SimpleHolderPackage", "createViewHolder", context, parent, viewType);
        // The explicit cases are tested before any registered creator, so a creator cannot
        // override a type listed here. For example, viewType 102 always yields a SysChatHolder
        // even if a registered creator would accept 102.
        switch (viewType) {
            case 102:
                return new SysChatHolder(context, parent, R.layout.layout_chat_item_sys);
            case 140:
                return new GiftHallTextHolder(context, parent, R.layout.layout_chat_item_gift_hall_notice);
            case 141:
                return new GiftComboFinishTextHolder(context, parent, R.layout.layout_chat_item_gift_combo_finish);
            case 142:// 异国礼物通知信息
                return new OverSeaBedGiftTextHolder(context, parent, R.layout.layout_chat_item_over_sea_bed_gift_text);
            case 2:// 普通礼物通知信息
                return new CommonGiftTextHolder(context, parent, R.layout.layout_chat_item_common_gift_text);
            // Types 149 and 150 reuse the same layout as type 2, but each is bound by a different
            // holder class.
            case 149:
                return new GiftUsedPropsScreenMsgHolder(context, parent, R.layout.layout_chat_item_common_gift_text);
            case 150:
                return new GiftUsedPropsScreenListMsgHolder(context, parent, R.layout.layout_chat_item_common_gift_text);
            case 127:
                return new LoveGiftTextHolder(context, parent, R.layout.layout_chat_item_gift_love_server_);
            case 143:
                return new FirstPropsUseTextHolder(context, parent, R.layout.layout_chat_item_first_props_use);
            case 144:
                return new RedPackageBroadcastHolder(context, parent, R.layout.layout_chat_item_redpackage_broadcast);
            case 145:// 低分礼物被使用的通知
                return new LowScoreChatHolder(context, parent, R.layout.layout_chat_item_low_score_gift_text);
            case 126:
                return new BroadcastChatHolder(context, parent, R.layout.layout_chat_item_broadcast);
            case 134:
                return new SubOrdinationMsgHolder(context, parent, R.layout.dc_layout_chat_item);
            case 135:
                return new MultiUserSubOrdinationMsgHolder(context, parent, R.layout.dc_layout_chat_multi_user_item);
            case 133:
                return new UserRoleUpdateHolder(context, parent, R.layout.layout_user_role_update);
            case 139:
                return new HonorUpgradeHolder(context, parent, R.layout.layout_chat_item_honor_upgrade);
            case 147:// 红包抽奖结果通知
                return new RedPackageAwardResultHolder(context, parent, R.layout.layout_chat_item_redpackage_award_result);
            case 138:
                return new GuideFocusChatHolder(context, parent, R.layout.layout_chat_item_guide_focus);
            case 148:
                return new LorbeRelUpgradeHolder(context, parent, R.layout.layout_chat_item_black_gold_upgrade);
            case 132:// 游戏卡片
                return new GameCardHolder(context, parent, R.layout.layout_chat_item_game_card);
            case 146:// 图片游戏卡片
                return new GameCardWithImgHolder(context, parent, R.layout.layout_chat_item_game_card_with_img);
            case 131:// 公聊区收藏直播间引导
                return new GuideCollectChatHolder(context, parent, R.layout.layout_chat_item_guide_collect);
            case 129:
                return new GrabHatGameOpenChatHolder(context, parent, R.layout.layout_chat_item_grab_hat_open_);
            case 130:
                return new GrabHatGameLevelChangedChatHolder(context, parent, R.layout.layout_chat_item_grab_hat_level_changed_);
            case 125:
                return new SpeakModalHolder(context, parent, R.layout.layout_chat_item_speak_modal);
            case 104:
                return new UserEnterChatHolder(context, parent, R.layout.layout_chat_item_come);
            // Type 102000 produces the same holder class and layout as type 102.
            case 102000:
                return new SysChatHolder(context, parent, R.layout.layout_chat_item_sys);
            case 912:
                return new SendGiftGuideHolder(context, parent, R.layout.dc_layout_chat_send_gift_guide_item);
            case 918:
                return new VoiceChangerTipsHolder(context, parent, R.layout.layout_chat_item_voice_changer_tips);
            case 913:
                return new FollowUserChatHolder(context, parent, R.layout.layout_chat_item_follow_user);
            case 914:
                return new ThanksFollowUserChatHolder(context, parent, R.layout.layout_chat_item_thanks_follow_user);
            case 915:
                return new FollowRoomChatHolder(context, parent, R.layout.layout_chat_item_follow_room);
            case 916:
                return new ThanksFollowRoomChatHolder(context, parent, R.layout.layout_chat_item_thanks_follow_room);
            case 137:
                return new GifTextChatHolder(context, parent, R.layout.layout_chat_item_gif_text);
            case 136:
                return new GifChatHolder(context, parent, R.layout.dc_layout_chat_gif_item);
            case 911:
                return new DynamicEmojiHolder(context, parent, R.layout.dc_layout_chat_dynamic_emoji_item);
            case 917:
                return new CustomChatHolder2(context, parent, R.layout.layout_chat_item_custom);
            default:
                // Reached only for types with no built-in case. Registered creators are consulted
                // before the love-room factory, so a registered creator can handle a type that the
                // love-room factory also supports.
                BaseChatViewHolder baseChatViewHolder = getCustomViewHolder(context, parent, viewType);
                if (baseChatViewHolder != null) {
                    return baseChatViewHolder;
                }
                // The template manager is looked up again here instead of being kept from the
                // constructor. The check therefore reflects the room state at the moment the
                // holder is created, which may differ from the state when the factory was built.
                ITemplateManager templateManager = ServiceLocator.ServiceLocator(ITemplateManager.class);
                if (templateManager != null && templateManager.isLoveRoom()) {
                    ChatViewHolderFactory packageInjector = PublicChatManager.INSTANCE.getChatAdapterViewHolders();
                    if (packageInjector != null) {
                        // Delegates the whole decision to the love-room factory. Its answer, which
                        // may itself be null, is returned unchanged.
                        return packageInjector.createViewHolder(context, parent, viewType);
                    } else {
                        // Only logs a warning. Control then falls through to the null return
                        // below.
                        Logger.warn(TAG, "loveRoomPackage is null");
                    }
                }
                // Null is returned for a type nobody handles, which is why the method is marked
                // Nullable and callers must handle that case.
                return null;
        }
    }
}
