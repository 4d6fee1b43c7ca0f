/*
 * Keeps the engine's app id and scene id in step with a SceneConfig held in static state.
 * initAppIdAndSceneId must run first. It stores the config and host app id, moves the engine to
 * the default scene under its current app id, and then to the host app id, keeping that scene.
 * restoreSceneId later returns the engine to that pair, and both switch methods call setAppIds
 * only when a value actually changes.
 */
package com.yy.dreamer.plugin.liveanchorapi;

import scene.SceneConfig;

import com.yy.mobile.util.log.Logger;

import tv.athena.live.streambase.YLKEngine;

/**
 * 主播SDK流程设置SceneId和AppId
 *
 */
public class ZwPelteTro {
    private static final String TAG = "ZwPelteTro";
    private static SceneConfig flowConfig;
    /**
     * Overwritten with the engine's current app id by every switch call.
     */
    private static int lastAppId;
    private static int hostAppId;

    private static void checkConfig(SceneConfig config) {
        if (config == null) {
            throw new RuntimeException("you should call initAppIdAndSceneId by an nonnull FlowConfiguration first");
        }
    }

    public static void initAppIdAndSceneId(boolean isProductEnv, SceneConfig config) {
        Logger.info(TAG, "initAppIdAndSceneId called， isProductEnv = " + isProductEnv);
        // Checked before anything is stored, so a null config throws and leaves earlier settings
        // untouched.
        checkConfig(config);
        flowConfig = config;
        hostAppId = config.hostAppId(isProductEnv);
        switchSceneId(config.defaultSceneId());
        switchAppId(hostAppId);
    }

    public static boolean restoreSceneId() {
        int curAppId = YLKEngine.getInstance().getCurAppId();
        int curSceneId = YLKEngine.getInstance().getSceneId();
        Logger.infoFormat(TAG, "restoreSceneId called, mHostAppId = %s, curAppId = %s, curSceneId = %s", hostAppId, curAppId, curSceneId);
        // Throws if initAppIdAndSceneId has not stored a config yet.
        checkConfig(flowConfig);
        //当前流程已经恢复到默认的状态，不需要再恢复
        if (curAppId == hostAppId && curSceneId == flowConfig.defaultSceneId()) {
            return false;
        }
        // setAppIds signals success with 0; any other result returns false.
        return YLKEngine.getInstance().setAppIds(hostAppId, flowConfig.defaultSceneId()) == 0;
    }


    public static boolean switchAppId(int curAppId) {
        int result = 1;
        lastAppId = YLKEngine.getInstance().getCurAppId();
        int origSceneId = YLKEngine.getInstance().getSceneId();
        //仅在appId发生变化时才调用SDK设置
        if (lastAppId != 0 && curAppId != 0 && lastAppId != curAppId) {
            result = YLKEngine.getInstance().setAppIds(curAppId, origSceneId);
        }
        boolean success = result == 0;
        Logger.infoFormat(TAG, "switchAppId: lastAppId:%d, curAppId:%d, HostAppId:%d, originSceneId:%d, success:%b",
                lastAppId, curAppId, hostAppId, origSceneId, success);
        return success;
    }

    public static boolean switchSceneId(int curSceneId) {
        int result = 1;
        lastAppId = YLKEngine.getInstance().getCurAppId();
        int origSceneId = YLKEngine.getInstance().getSceneId();
        //仅在sceneId发生变化时才调用SDK设置
        if (lastAppId != 0 && curSceneId != 0 && origSceneId != curSceneId) {
            result = YLKEngine.getInstance().setAppIds(lastAppId, curSceneId);
        }
        boolean success = result == 0;
        Logger.infoFormat(TAG, "switchSceneId: appId:%d, sceneId:%d, mOrigSceneId:%d, success:%b",
                lastAppId, curSceneId, origSceneId, success);
        return success;
    }
}
