/*
 * Opens the chat emotion panel with users to mention already chosen, starting from whichever
 * activity is current. In a mini-game room the list of users is posted on the EventBus. In any
 * other room the list goes into a Bundle and this class is shown on the activity's support
 * fragment manager. initContentViews then gives the panel its presenter.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat;

import minigame.chat.ChatEmotionEventArgs;

import ServiceLocator2.ServiceLocator;

import helper.ActivityHelper;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser;
import com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter.ChatEmotionPresenter;
import com.yy.peiwan.util.FragmentUtils2;
import com.yy.peiwan.util.GlobleActivityManager;

import java.util.ArrayList;

public class ChannelChatEmotionComponent extends BaseChannelChatEmotionComponent {
    /**
     * Wraps the single user in a one-element list so both entry points share one path; a null
     * atUser is passed on as a list holding null.
     */
    public static void showByAtUser(AtUser atUser) {
        LogInjectManager.info("Inject_ChannelChatEmotionComponent", new Object[]{"showByAtUser", atUser});
        ArrayList<AtUser> list = new ArrayList<>();
        list.add(atUser);
        showByAtUsers(list);
    }

    public static void showByAtUsers(ArrayList<AtUser> atUsers) {
        LogInjectManager.info("Inject_ChannelChatEmotionComponent", new Object[]{"showByAtUsers", atUsers});
        Activity activity = GlobleActivityManager.INSTANCE.getCurrentActivity();
        // If there is no current activity, or it cannot be turned into a FragmentActivity, the
        // call ends here: nothing is shown and no event is posted.
        FragmentActivity fragmentActivity = ActivityHelper.Companion.toFragmentActivity(activity);
        if (fragmentActivity != null) {
            boolean miniGameRoom = ((ITemplateManager)ServiceLocator.get(ITemplateManager.class)).isMiniGameRoom();
            if (miniGameRoom) {
                // mini-game rooms open the panel through an event instead of a fragment
                EventBus.getDefault().post(new ChatEmotionEventArgs(false, false, atUsers));
            } else {
                Bundle bundle = new Bundle();
                // The users travel under the KEY_AT_USERS key, so that string must match wherever
                // these fragment arguments are read.
                bundle.putParcelableArrayList("KEY_AT_USERS", atUsers);
                FragmentUtils2.show(fragmentActivity, fragmentActivity.getSupportFragmentManager(), bundle, ChannelChatEmotionComponent.class, "BaseChannelChatEmotionComponent");
            }
        }
    }

    @Override
    protected void initContentViews() {
        LogInjectManager.info("Inject_ChannelChatEmotionComponent", new Object[]{"initPresenter"});
        // Each call builds a new presenter bound to the current activity and replaces any earlier
        // one in the inherited presenter field.
        this.presenter = new ChatEmotionPresenter(this.getActivity());
    }
}
