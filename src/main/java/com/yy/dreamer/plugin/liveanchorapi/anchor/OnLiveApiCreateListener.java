package com.yy.dreamer.plugin.liveanchorapi.anchor;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.api.IYYLiveComponentApi;

/**
 * 直播SDK 创建完成后的回调接口
 *
 */
public interface OnLiveApiCreateListener {

    /**
     * 直播SDK 创建完成后的回调
     *
     * @param liveApi 创建的直播SDK对象
     */
    void onLiveApiCreate(@NotNull IYYLiveComponentApi liveApi);
}
