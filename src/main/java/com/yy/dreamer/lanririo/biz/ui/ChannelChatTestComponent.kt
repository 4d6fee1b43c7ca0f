/*
 * Shows a test layout whose five buttons each send one request to PublicChatRandomGenerator. The
 * normal, system and broadcast buttons pass their own running click count, while the gift and
 * enter buttons pass no argument. Room join, leave and detail events are received but ignored.
 */
package com.yy.dreamer.lanririo.biz.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.room.event.RoomDetailInfoEventArgs
import com.yy.dreamer.lanririo.biz.controller.PublicChatRandomGenerator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import channel.JoinChannelEvent
import channel.LeaveChannelEvent

/**
 * 真正的公屏聊天在ChannelChatComponent中，这里只做测试，负责发送各种公屏消息
 */
class ChannelChatTestComponent : BaseRoomComponent() {

    companion object {
        const val TAG = "ChannelChatTestComponent"

        @JvmStatic
        @NewFragment
        fun instance(): ChannelChatTestComponent {
            return ChannelChatTestComponent()
        }
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {

    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {


    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_chat_test_layout, container, false)

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These counters are fields of the component, not of the view, so they keep counting if the
     * view is destroyed and recreated; a new instance() starts them at zero.
     */
    private var normalClickCount = 0
    private var sysClickCount = 0
    private var broadcastClickCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are bound here because the view exists by now, and requireView() throws until
        // onCreateView has returned one.
        requireView().findViewById<Button>(R.id.chat_btn_normal).setOnClickListener {
            // Pre-increment passes the updated count, so the first click sends 1 and the second
            // sends 2.
            PublicChatRandomGenerator.appendNormalChannelMessage(++normalClickCount)
        }
        requireView().findViewById<Button>(R.id.chat_btn_sys).setOnClickListener {
            PublicChatRandomGenerator.appendOfficialMessage(++sysClickCount)
        }
        requireView().findViewById<Button>(R.id.chat_btn_gift).setOnClickListener {
            PublicChatRandomGenerator.appendCommonGiftChannelMessage()
        }
        requireView().findViewById<Button>(R.id.chat_btn_broadcast).setOnClickListener {
            PublicChatRandomGenerator.appendBroadcastMessage(++broadcastClickCount)
        }
        requireView().findViewById<Button>(R.id.chat_btn_comein).setOnClickListener {
            PublicChatRandomGenerator.appendUserEnterChannelMessage()
        }
    }
}
