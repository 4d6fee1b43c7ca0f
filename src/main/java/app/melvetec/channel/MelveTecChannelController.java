/*
 * Game API, which is also a mic admin API, for standard channels. It covers opening and closing
 * the mic by the user or by an admin, stopping the live, keeping a channel list of long pairs,
 * login and dialog checks, and bullet-screen state.
 */
package app.melvetec.channel;

import ServiceLocator2.BaseGameApi;

import android.util.Pair;

import java.util.List;

/**
 * <p> 标准频道控制接口
 */
public interface MelveTecChannelController extends BaseGameApi, micadmin.MicAdminApi {

    /**
     * 标准频道上麦
     *
     */
    void openMic(boolean isNeedToCheck);

    /**
     * 检查是否需要标准频道上麦条件
     */
    boolean preCheckNeedMicStatusChanged();

    /**
     * 标准频道下麦
     */
    void closeMic();


    /**
     * 管理员下麦
     */
    void adminCloseMic();

    /**
     * 停止标准频道直播
     */
    void stopMelveTecToChannel();

    /**
     * 添加频道列表
     */
    void addChannelList();

    List<Pair<Long,Long>> getChannelList();

    boolean isLoginUserMelveTec();

    boolean checkGoToChannelMelveTecOpenDialog();

    /**
     * 更新弹幕状态
     */
    void updateBulletScreenState();
}
