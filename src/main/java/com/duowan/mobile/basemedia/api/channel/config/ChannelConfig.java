/*
 * Interface, extending BaseGameApi, for channel configuration reads: chat client filtering, a game
 * whitelist and a per-model whitelist check, sensor support with a setter, bullet-screen state,
 * H.265 support, minimum game buffer, video library type, foreground-service switches and a
 * werewolf-channel check by sub and top sid.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import ServiceLocator2.BaseGameApi;

import java.util.List;

public interface ChannelConfig extends BaseGameApi {

    /**
     * 请求聊天客户端过滤状态
     */
    void requestChatClientFilterState();

    boolean isNeedClientFilter();

    /**
     * Returns the whitelist as plain strings, while isGameWhiteListRoom answers for a single phone
     * model string.
     */
    List<String> getGameWhiteList();

    /**
     * 当前房间是否在游戏白名单手机列表中
     *
     * @param mobileModel 手机的型号
     * @return 是否支持
     */
    boolean isGameWhiteListRoom(String mobileModel);

    /**
     * true:是否支持传感器 false:不支持传感器
     */
    boolean isSensorSupport();

    /**
     * 设置是否支持传感器
     */
    void setSensorSupport(boolean isSupport);

    /**
     * 弹幕状态
     */
    int getBulletScreenState();



    /**
     * 游戏前台服务开关
     */
    boolean isForegrounndServiceSwitchOpen();

    /**
     * 是否支持h265的解码
     */
    boolean isH265Support();

    /**
     * 游戏频道前台服务单一操作模式
     */
    boolean isForegroundServiceSingleMode();

    /**
     * 获取游戏最低预缓冲的时间
     */
    int getGameMinBuffer();

    /**
     * 获取yy视频库类型
     */
    int getNewYYVideoLib();

    /**
     * 是否是狼人杀频道
     */
    boolean isInWereWolfChannel(long subSid, long topSid);

    /**
     * 前台服务是否停止保活
     */
    boolean isForegroundServiceStopKeepAlive();

    /**
     * StopBind
     */
    boolean isStopBindServiceMode();
}
