/*
 * Collects chat messages in a pending list and hands them to a delivery listener in batches on the
 * main thread. Messages are added or updated under a lock. play() starts a loop in which run()
 * delivers everything queued since the last tick, then posts itself again after intervalMs.
 * release() stops the loop and drops the listener and the list, after which adds, updates and
 * ticks do nothing.
 */
package com.yy.dreamer.lanririo.core.impl;

import android.os.Handler;
import android.os.Looper;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.lanririo.core.base.ChatBuffer;
import com.yy.dreamer.lanririo.core.base.ChatDeliveryListener;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓冲公屏实现类，内部需要自己管理生命周期，创建在需要销毁时需要调用release来释放资源
 */
public class BufferChatManager implements ChatBuffer {
    /**
     * Static, so every instance shares this one lock, not just this object's list.
     */
    private static final Object lock = new Object();
    private Handler handler;

    private ChatDeliveryListener listener;
    private int intervalMs;
    private List<ChannelMessage> pendingChats;

    /**
     * 缓冲公屏实现类，内部需要自己管理生命周期，创建在需要销毁时需要调用release来释放资源
     *
     * @param listener   公屏消息投递回调
     * @param intervalMs 公屏播放间隔
     */
    public BufferChatManager(ChatDeliveryListener listener, int intervalMs) {
        // Bound to the main looper, so each run() tick, and so each onDeliverySuccess call,
        // happens on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.intervalMs = intervalMs;
        pendingChats = new ArrayList<>();
    }


    /**
     * 添加一个公屏消息至缓冲里
     *
     * @param channelChat 需要缓冲的公屏消息
     */
    @Override
    public void addChat(ChannelMessage channelChat) {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"addChat", channelChat});
        if (channelChat == null) return;
        synchronized (lock) {
            if (pendingChats != null) {
                pendingChats.add(channelChat);
            }
        }
    }

    /***
     * 添加N个公屏消息至缓冲里
     * @param channelChatList 需要缓冲的公屏消息列表
     */
    @Override
    public void addChat(List<ChannelMessage> channelChatList) {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"addChat", channelChatList});
        if (ListUtil.isEmpty(channelChatList)) return;
        synchronized (lock) {
            if (pendingChats != null) {
                pendingChats.addAll(channelChatList);
            }
        }
    }

    /**
     * 清除缓冲里的所有数据
     */
    @Override
    public void clear() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"clear"});
        synchronized (lock) {
            if (pendingChats != null) {
                pendingChats.clear();
            }
        }
    }

    /***
     * 开始播放
     */
    @Override
    public void play() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"play"});
        // Removing first keeps only one queued tick, so calling play() twice does not double the
        // delivery rate.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    /**
     * 释放资源，需在销毁时调用
     */
    @Override
    public void release() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"release"});
        // Cancels the queued tick; with listener null, any later run() returns before posting
        // again.
        handler.removeCallbacks(this);
        listener = null;
        synchronized (lock) {
            if (pendingChats != null) {
                pendingChats.clear();
            }
            pendingChats = null;
        }
    }

    /**
     * 更新单个公屏消息
     *
     * @param channelChat 需要更新的单个消息
     */
    @Override
    public void updateChat(ChannelMessage channelChat) {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"updateChat", channelChat});
        if (channelChat == null) return;
        synchronized (lock) {
            if (pendingChats != null) {
                // Only the first pending message equal to the update is replaced: for pending [A,
                // B] and an update equal to B, the list becomes [A, updated B]. An update for a
                // message that was already delivered is dropped.
                int index = -1;
                for (int i = 0; i < pendingChats.size(); i++) {
                    if (pendingChats.get(i).equals(channelChat)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    pendingChats.set(index, channelChat);
                }
            }
        }
    }

    /**
     * 投递缓冲的公屏消息，并按间隔再次执行
     */
    @Override
    public void run() {
        LogInjectManager.info("Inject_BufferChat", new Object[]{"run"});
        // Returning here without posting again is what ends the loop after release().
        if (listener == null) return;
        //获取公屏消息
        if (!ListUtil.isEmpty(pendingChats)) {
            synchronized (lock) {
                // The listener gets the live list, which is cleared as soon as it returns, so it
                // must copy any messages it keeps.
                listener.onDeliverySuccess(pendingChats);
                if (pendingChats != null) {
                    pendingChats.clear();
                }
            }
        }
        handler.removeCallbacks(this);
        // With intervalMs of 300, messages added between two ticks arrive together in one batch,
        // about 300 ms apart; an empty buffer still posts the next tick.
        handler.postDelayed(this, intervalMs);
    }
}
