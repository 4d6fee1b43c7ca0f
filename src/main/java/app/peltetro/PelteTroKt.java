/*
 * Switches the YLKEngine singleton between app ids and scene ids, remembering a host app id and a
 * SceneConfig so that the host/default pair can be restored. initAppIdAndSceneId must run first
 * with a non-null config; restoreSceneId depends on the stored config and throws through
 * checkConfiguration while it is still null. Each switch reads the engine's current ids, skips
 * zero or unchanged values, and reports success only when setAppIds returns 0.
 */
package app.peltetro;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.util.log.Logger;

import anchor.scene.SceneConfig;
import tv.athena.live.streambase.YLKEngine;

public class PelteTroKt {

    private static final String TAG = "ZwPelteTro";

    /**
     * Set only by initAppIdAndSceneId and null until then.
     */
    private static SceneConfig flowConfiguration;

    /**
     * Overwritten with the engine's current app id at the start of each switchAppId or
     * switchSceneId call, before anything changes.
     */
    private static int lastAppId;
    private static int hostAppId;

    private static void checkConfiguration(SceneConfig config) {
        LogInjectManager.info("Inject_PelteTro", new Object[]{"checkConfiguration", config});
        if (config == null) {
            throw new RuntimeException("you should call initAppIdAndSceneId by an nonnull FlowConfiguration first");
        }
    }

    public static void initAppIdAndSceneId(boolean isOnline, SceneConfig config) {
        LogInjectManager.info("Inject_PelteTro", new Object[]{"initAppIdAndSceneId", Boolean.valueOf(isOnline), config});
        Logger.log("ZwPelteTro", "initAppIdAndSceneId called\uff0c isProductEnv = " + isOnline);
        checkConfiguration(config);
        flowConfiguration = config;
        hostAppId = config.hostAppId(isOnline);
        // The scene switch runs first, using the engine's current app id; switchAppId then keeps
        // whatever scene is in effect, so the engine ends at host app id plus default scene unless
        // a step is skipped.
        switchSceneId(config.defaultSceneId());
        switchAppId(hostAppId);
    }

    public static boolean restoreSceneId() {
        LogInjectManager.info("Inject_PelteTro", new Object[]{"restoreSceneId"});
        int curAppId = YLKEngine.getInstance().getCurAppId();
        int curSceneId = YLKEngine.getInstance().getSceneId();
        Logger.logFormat(TAG, "restoreSceneId called, mHostAppId = %s, curAppId = %s, curSceneId = %s", new Object[]{Integer.valueOf(hostAppId), Integer.valueOf(curAppId), Integer.valueOf(curSceneId)});
        checkConfiguration(flowConfiguration);
        // When the engine is already at the host app id and default scene, nothing is sent and
        // false is returned, the same result as a failed setAppIds.
        if (curAppId == hostAppId && curSceneId == flowConfiguration.defaultSceneId()) {
            return false;
        }
        return YLKEngine.getInstance().setAppIds(hostAppId, flowConfiguration.defaultSceneId()) == 0;
    }


    public static boolean switchAppId(int appId) {
        LogInjectManager.info("Inject_PelteTro", new Object[]{"switchAppId", Integer.valueOf(appId)});
        boolean b = false;
        lastAppId = YLKEngine.getInstance().getCurAppId();
        int originSceneId = YLKEngine.getInstance().getSceneId();
        // For example, an engine app id of 0 (nothing set yet) or a request for the app id already
        // in use skips setAppIds.
        if (lastAppId == 0 || appId == 0 || lastAppId == appId) {
            // nothing is switched, which is reported as not successful
            b = false;
        }else {
            b = YLKEngine.getInstance().setAppIds(appId, originSceneId) == 0;
        }
        Logger.logFormat(TAG, "switchAppId: lastAppId:%d, curAppId:%d, HostAppId:%d, originSceneId:%d, success:%b", new Object[]{lastAppId, appId, hostAppId, originSceneId, b});
        return b;
    }

    public static boolean switchSceneId(int sceneId) {
        LogInjectManager.info("Inject_PelteTro", new Object[]{"switchSceneId", Integer.valueOf(sceneId)});
        lastAppId = YLKEngine.getInstance().getCurAppId();
        int originSceneId = YLKEngine.getInstance().getSceneId();
        boolean success;
        if (lastAppId == 0 || sceneId == 0 || originSceneId == sceneId) {
            // nothing is switched, which is reported as not successful
            success = false;
        }else {
            success = YLKEngine.getInstance().setAppIds(lastAppId, sceneId) == 0;
        }
        Logger.logFormat(TAG, "switchSceneId: appId:%d, sceneId:%d, mOrigSceneId:%d, success:%b", new Object[]{lastAppId, sceneId, originSceneId, success});

        return success;
    }
}
