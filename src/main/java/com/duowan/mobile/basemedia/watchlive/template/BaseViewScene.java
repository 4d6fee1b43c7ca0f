/*
 * Enumerates template scenes, each tied to a ContainerAdapter class and, for some, a plugin id and
 * display alias. Scenes that have a plugin id activate and check it through CustomPluginManager;
 * scenes without one answer activation with false but count as already active. applyTo compares
 * the root's current container class with the class the adapter reports for the parameter, builds
 * and installs a new container when they differ, and otherwise reloads the existing one only if a
 * reload was requested. A fresh adapter instance is created by reflection for each of these
 * queries, and PREPARE is the default scene.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;
import android.text.TextUtils;

import com.duowan.mobile.basemedia.watchlive.template.adapter.ContainerAdapter;
import com.duowan.mobile.basemedia.watchlive.template.adapter.DreamerLantaRenMelroLor;
import com.duowan.mobile.basemedia.watchlive.template.adapter.PrepareAdapter;
import com.duowan.mobile.basemedia.watchlive.template.adapter.SocialAdapter;
import com.duowan.mobile.basemedia.watchlive.template.adapter.LantaRenAdapter;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;

public enum BaseViewScene implements PluginScene<TemplateParam> {
    PREPARE(PrepareAdapter.class),

    SOCIAL(SocialAdapter.class, "5", "交友房间"),

    LANTAREN(LantaRenAdapter.class, "120", "语音房间"),


    DREAMERVOICEROOM(DreamerLantaRenMelroLor.class);


    /**
     * Null for PREPARE and DREAMERVOICEROOM, so those scenes skip plugin activation and checking.
     */
    private String pluginId;
    private String alias;
    private Class<? extends ContainerAdapter> handlerClz;

    private static final String TAG = "BaseViewScene";

    BaseViewScene(Class<? extends ContainerAdapter> handlerClz) {
        this.handlerClz = handlerClz;
    }

    BaseViewScene(Class<? extends ContainerAdapter> handlerClz, String pluginId) {
        this.pluginId = pluginId;
        this.handlerClz = handlerClz;
    }

    BaseViewScene(Class<? extends ContainerAdapter> handlerClz, String pluginId, String alias) {
        this.pluginId = pluginId;
        this.alias = alias;
        this.handlerClz = handlerClz;
    }

    @Override
    public Flowable<Boolean> activePlugin() {
        // TextUtils.isEmpty treats both null and "" as having no plugin.
        if (!TextUtils.isEmpty(pluginId)) {
            return CustomPluginManager.INSTANCE.activePlugin(pluginId, 1);
        } else {
            return Flowable.just(Boolean.FALSE);
        }
    }

    @Override
    public void applyTo(ComponentRoot template, TemplateParam param, int transition) {
        // The reload request is read and cleared before branching, so it is consumed even when a
        // new container is built and never carries over to a later call.
        boolean requestReload = template.requestFlag;
        template.requestFlag = false;
        // getRootContainerClz and createContainer each instantiate their own adapter, so a
        // container change creates two adapter instances.
        if (template.getContainerClz() != getRootContainerClz(param)) {
            AbstractComponentContainer container = createContainer(param);
            Logger.infoFormat(TAG, "applyTo: applyContainer %s", container);
            // The transition is set on the new container before the root takes it over.
            container.setTransition(transition);
            template.applyContainer(R.id.bm_channel_template_container, container);
        } else {
            // When the container class is unchanged and no reload was requested, applyTo leaves
            // the current container untouched.
            if (requestReload) {
                AbstractComponentContainer container = (AbstractComponentContainer) template.getContainer();
                if (container != null) {
                    Logger.info(TAG, "applyTo: reload");
                    container.reload();
                }
            }
        }

    }

    @Override
    public boolean checkTemplatePluginActived() {
        if (!TextUtils.isEmpty(pluginId)) {
            return CustomPluginManager.INSTANCE.checkPluginIsActive(pluginId);
        } else {
            return true;
        }
    }

    @Override
    public AbstractComponentContainer createContainer(TemplateParam param) {
        ContainerAdapter handler = createTemplateHandler();
        if (handler != null) {
            // The adapter converts the generic parameter into its own form to build the container,
            // while the container's arguments come from the unconverted parameter's bundle.
            AbstractComponentContainer container = handler.createContainer(handler.convertParam(param));
            if (container != null) {
                container.setArguments(param.saveInfoToBundle(new Bundle()));
            }
            return container;
        }
        return null;
    }

    @Override
    public ContainerAdapter createTemplateHandler() {
        // newInstance needs an accessible no-argument constructor; if it fails the error is logged
        // and null is returned, which makes createContainer and getRootContainerClz return null.
        if (handlerClz != null) {
            try {
                return handlerClz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.error(TAG, e);
            }
        }
        return null;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public Scene<TemplateParam> getDefaultScene() {
        return PREPARE;
    }

    @Override
    public String getPluginId() {
        return pluginId;
    }

    @Override
    public Class<? extends AbstractComponentContainer> getRootContainerClz(TemplateParam param) {
        ContainerAdapter handler = createTemplateHandler();
        if (handler != null) {
            return handler.getContainerClz(handler.convertParam(param));
        }
        return null;
    }

    @Override
    public void resetMixStreamFlag() {
        // Deliberately a no-op apart from the debug log.
        Logger.debug(TAG, "resetMixStreamFlag do nothing");
    }
}
