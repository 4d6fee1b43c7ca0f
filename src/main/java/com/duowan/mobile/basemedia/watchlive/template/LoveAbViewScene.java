/*
 * Represents a template scene whose plugin id depends on a remotely configured plan that chooses
 * between two plugins. The plan is read into `nativePlan` only by `checkTemplatePluginActived`, so
 * that check should run before `getPluginId` or `activePlugin`. Otherwise those calls use the
 * default plan. Handler creation is left to the parent scene, and resetting the mix-stream flag
 * does nothing here.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.adapter.LoveRoomAdapter;
import com.duowan.mobile.basemedia.watchlive.template.adapter.TemplateHandler;
import com.duowan.mobile.basemedia.watchlive.template.config.LoveTplPlan;
import com.example.configcenter.Publess;
import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;

public class LoveAbViewScene extends DreamerScene {
    private static final String LOG_TAG = "LoveAbViewScene";
    private static final String PLUGIN_ID_NON_NATIVE = "145";
    private static final String PLUGIN_ID_NATIVE = "5";

    /**
     * Defaults to true, so until the first activity check `getPluginId` returns `PLUGIN_ID_NATIVE`
     * ("5").
     */
    private boolean nativePlan = true;

    public LoveAbViewScene(String originName, String alias, Class<? extends TemplateHandler> handlerClazz) {
        super(originName, null, alias, handlerClazz);
    }

    @Override
    public boolean checkTemplatePluginActived() {
        LogInjectManager.info("Inject_LoveAbViewScene", "checkTemplatePluginActived");
        // Re-read on every check, so a changed config takes effect on the next check rather than
        // at construction.
        nativePlan = Publess.of(LoveTplPlan.class).getData().isNative();
        Logger.info(LOG_TAG, "checkTemplatePluginActived get isNativePlan:" + nativePlan);
        return CustomPluginManager.INSTANCE.checkPluginIsActive(getPluginId());
    }


    @Override
    public Flowable<Boolean> activePlugin() {
        LogInjectManager.info("Inject_LoveAbViewScene", "activePlugin");
        // Activates whichever plugin the last plan read selected.
        return CustomPluginManager.INSTANCE.activePlugin(getPluginId(), 1);
    }

    @Override
    public TemplateHandler createTemplateHandler() {
        LogInjectManager.info("Inject_LoveAbViewScene", "createTemplateHandler");
        TemplateHandler adapter = super.createTemplateHandler();
        if (adapter instanceof LoveRoomAdapter) {
            // 不需要进行其他特殊操作。
        }
        return adapter;
    }

    @Override
    public String getPluginId() {
        LogInjectManager.info("Inject_LoveAbViewScene", "getPluginId");
        // For example, a config with `isNative()` false yields "145".
        return nativePlan ? PLUGIN_ID_NATIVE : PLUGIN_ID_NON_NATIVE;
    }

    @Override
    public void resetMixStreamFlag() {
        LogInjectManager.info("Inject_LoveAbViewScene", "resetMixStreamFlag");
        Logger.debug(LOG_TAG, "love tpl resetMixStreamFlag do nothing");
    }
}
