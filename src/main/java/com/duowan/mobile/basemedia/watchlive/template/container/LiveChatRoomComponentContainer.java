/*
 * Live-chat container that inflates fragment_dreamer_live_chat_container and keeps the root in
 * liveChatView; lifecycle and immersion handling come from DreamerComponentContainerCompat.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.watchlive.template.DreamerComponentContainerCompat;
import com.yy.mobile.lib.dorviria.R;

public class LiveChatRoomComponentContainer extends DreamerComponentContainerCompat {
    private static final String liveChatTag = "LiveChatRoomComponentContainer";

    public View liveChatView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container so the root gets its layout parameters, but not attached; the
        // caller adds the returned view.
        liveChatView = inflater.inflate(R.layout.fragment_dreamer_live_chat_container, container, false);
        return liveChatView;
    }

}
