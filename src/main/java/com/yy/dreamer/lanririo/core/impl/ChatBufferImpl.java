/*
 * Collects chat messages into a pending list and hands them to a delivery listener in batches on
 * the main thread. play() posts run(), and each run delivers whatever has piled up, empties the
 * list and reschedules itself intervalMillis later, so delivery repeats until release() removes
 * the callback and drops the list and listener. Adds, updates and clears may come from any thread
 * and are guarded by a lock.
 */
package com.yy.dreamer.lanririo.core.impl;

import android.os.Handler;
import android.os.Looper;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.lanririo.core.base.ChatBuffer;
import com.yy.dreamer.lanririo.core.base.ChatDeliveryListener;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个简单的消息缓冲区
 */
public class ChatBufferImpl implements ChatBuffer {

    private List<ChannelMessage> pendingChats;//待投递的消息
    private ChatDeliveryListener deliveryListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so all buffer instances share this one lock.
     */
    private static final Object LOCK = new Object();
    private int intervalMillis;

    public ChatBufferImpl(ChatDeliveryListener deliveryListener, int intervalMillis) {
        this.deliveryListener = deliveryListener;
        this.intervalMillis = intervalMillis;
        pendingChats = new ArrayList<>();
    }

    @Override
    public void addChat(ChannelMessage chat) {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"addChat", chat});
        if (chat == null) {
            return;
        }
        synchronized (LOCK) {
            if (pendingChats != null)
                pendingChats.add(chat);
        }
    }

    @Override
    public void addChat(List<ChannelMessage> chats) {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"addChat", chats});
        if (StringUtils2.isEmpty(chats))
            return;
        synchronized (LOCK) {
            if (pendingChats != null)
                pendingChats.addAll(chats);
        }
    }

    @Override
    public void clear() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"clear"});
        synchronized (LOCK) {
            if (pendingChats != null)
                pendingChats.clear();
        }
    }

    @Override
    public void play() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"play"});
        // Removing first keeps at most one run queued, so calling play twice does not start two
        // delivery loops.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void release() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"release"});
        handler.removeCallbacks(this);
        deliveryListener = null;
        synchronized (LOCK) {
            if (pendingChats != null) pendingChats.clear();
            // After this the add, clear and update methods see null and do nothing, and run stops
            // at its null listener check.
            pendingChats = null;
        }
    }

    @Override
    public void run() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"run"});
        if (deliveryListener == null) {
            return;
        }
        if (!StringUtils2.isEmpty(pendingChats)) {
            synchronized (LOCK) {
                // The listener gets the live pending list, which is emptied as soon as it returns,
                // so it must copy anything it keeps.
                deliveryListener.onDeliverySuccess(pendingChats);
                if (pendingChats != null)
                    pendingChats.clear();
            }
        }
        handler.removeCallbacks(this);
        // Example: with intervalMillis 200, messages added 50 and 120 ms after a run are delivered
        // together by the next run.
        handler.postDelayed(this, intervalMillis);
    }

    @Override
    public void updateChat(ChannelMessage chat) {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"updateChat", chat});
        if (chat == null) {
            return;
        }
        synchronized (LOCK) {
            if (pendingChats == null)
                return;
            boolean isChange = false;
            int equalsIndex = -1;
            for (int i = 0; i < pendingChats.size(); i++) {
                ChannelMessage oldchat = pendingChats.get(i);
                // Matching uses ChannelMessage.equals; only the first equal entry is replaced, and
                // a message already delivered is no longer in the list, so its update is ignored.
                if (oldchat.equals(chat)) {
                    isChange = true;
                    equalsIndex = i;
                    break;
                }
            }
            if (isChange && equalsIndex >= 0)//根据下标更新
                pendingChats.set(equalsIndex, chat);
        }
    }
}
