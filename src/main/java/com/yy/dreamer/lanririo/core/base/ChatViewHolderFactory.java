/*
 * Maps a view type to the chat item holder that renders it; subclasses implement createViewHolder
 * and may return null, while the default-holder method only logs its call and returns null.
 */
package com.yy.dreamer.lanririo.core.base;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import javax.annotation.Nullable;

/**
 * 根据viewType 进行处理具体业务的ViewHolder
 */
public abstract class ChatViewHolderFactory {
    /** 创建一个默认的ViewHolder */
    public BaseChatViewHolder createDefaultViewHolder(Context context, ViewGroup parent) {
        LogInjectManager.info("Inject_BaseChatViewHolderPackage",
                new Object[]{"createNormalViewHolder", context, parent});
        return null;
    }

    @Nullable
    public abstract BaseChatViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);
}
