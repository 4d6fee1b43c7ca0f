/*
 * Describes one scene: a name, an optional plugin id and alias, and a TemplateHandler class used
 * to build the root component container for a room. In applyTo, the container class the handler
 * reports for the new room parameters is compared with the root's current one. A new container is
 * installed when the classes differ; otherwise the existing one is reloaded when a reload was
 * requested or the channel changed. currentParam remembers the last parameters so the next call
 * can detect a channel change, and plugin activation and checks go through CustomPluginManager by
 * plugin id.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.adapter.TemplateHandler;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;

import java.util.Objects;

public class DreamerScene implements DreamerViewScene {

    private static final String TAG = "DreamerViewScene";
    private static final String LOGTAG = "Inject_DreamerViewScene";

    private String sceneName;
    private String pluginId;
    private String alias;
    /**
     * Parameters from the last applyTo call; null until then.
     */
    private BaseRoomParam currentParam;

    private Class<? extends TemplateHandler> handlerClass;

    public DreamerScene(
            String sceneName,
            String pluginId,
            Class<? extends TemplateHandler> handlerClass
    ) {
        this.sceneName = sceneName;
        this.pluginId = pluginId;
        this.handlerClass = handlerClass;
    }

    public DreamerScene(
            String sceneName,
            String pluginId,
            String alias,
            Class<? extends TemplateHandler> handlerClass
    ) {
        this.sceneName = sceneName;
        this.pluginId = pluginId;
        this.alias = alias;
        this.handlerClass = handlerClass;
    }

    private boolean checkChannelChanged(BaseRoomParam roomInfoParam) {
        LogInjectManager.info(LOGTAG, "isChannelChanged", roomInfoParam);
        // With no earlier parameters, any non-null input counts as a change; otherwise a null
        // input or a differing sid or ssid does. For example, sid 100 ssid 200 against sid 100
        // ssid 201 gives true.
        if (currentParam == null) {
            return (roomInfoParam != null);
        } else {
            return (roomInfoParam == null ||
                    roomInfoParam.getSid() != currentParam.getSid() ||
                    roomInfoParam.getSsid() != currentParam.getSsid());
        }
    }

    /**
     * 通过模板处理器创建容器，并把参数写入容器
     */
    public AbstractComponentContainer buildContainer(BaseRoomParam roomInfoParam) {
        LogInjectManager.info(LOGTAG, "createContainer", roomInfoParam);
        // A fresh handler is created by reflection on every call; it is null when no class is set
        // or instantiation failed.
        TemplateHandler handler = createTemplateHandler();

        AbstractComponentContainer container = null;
        if (handler != null) {
            BaseRoomParam templateParam = handler.convertParam(roomInfoParam);
            container = handler.createContainer(templateParam);
            // Arguments come from the unconverted roomInfoParam, not the handler's converted copy,
            // and the container must be a Component for the cast to hold.
            if (container != null) {
                ((Component) container).setArguments(roomInfoParam.saveInfoToBundle(new Bundle()));
            }
        }
        return container;
    }

    public Class<? extends AbstractComponentContainer> getRootContainerClass(BaseRoomParam roomInfoParam) {
        LogInjectManager.info(LOGTAG, "getRootContainerClz", roomInfoParam);
        // Builds its own handler instance too, so one applyTo call may instantiate the handler
        // class twice; returns null when no handler can be made.
        TemplateHandler handler = createTemplateHandler();

        if (handler != null) {
            BaseRoomParam templateParam = handler.convertParam(roomInfoParam);
            return handler.getContainerClz(templateParam);
        }

        return null;
    }

    @Override
    public Flowable<Boolean> activePlugin() {
        LogInjectManager.info(LOGTAG, "activePlugin");
        // Without a plugin id there is nothing to activate, and the result is a single false.
        if (!TextUtils.isEmpty(pluginId)) {
            return CustomPluginManager.INSTANCE.activePlugin(pluginId, 1);
        }
        return Flowable.just(false);
    }

    @Override
    public void applyTo(ComponentRoot root, BaseRoomParam newParam, int transition) {
        LogInjectManager.info(LOGTAG, "applyTo", root, newParam, transition);
        // Both inputs must be read before requestFlag is cleared and currentParam is overwritten
        // just below; swapping the order would make a forced reload or a channel change go unseen.
        boolean reloadIfSameContainer = (root.requestFlag || checkChannelChanged(newParam));

        currentParam = newParam;

        root.requestFlag = false;
        Logger.info(TAG, "applyTo() called with: root = [" + root + "], param = [" + newParam + "], transit = [" + transition + "]");
        Logger.info(TAG, "applyTo() root.requestFlag = [" + root.requestFlag + "]");
        Logger.info(TAG, "applyTo() reloadIfSameContainer = [" + reloadIfSameContainer + "]");
        // A different root container class means the container is replaced: a new one is built and
        // put into the template slot, even if building returned null.
        if (root.getContainerClz() != getRootContainerClass(newParam)) {
            AbstractComponentContainer container = buildContainer(newParam);
            Logger.infoFormat(TAG, "applyTo: applyContainer %s", container);
            if (container != null) {
                container.setTransition(transition);
            }
            root.applyContainer(R.id.bm_channel_template_container, container);
        } else {
            // Same class: reload only when forced or the channel changed; otherwise the call only
            // logs.
            if (reloadIfSameContainer) {
                AbstractComponentContainer container = root.getContainer();
                Logger.info(TAG, "applyTo: reloadIfSameContainer container : " + container);
                if (container != null) {
                    // New room values are merged with putAll, so keys already in the arguments but
                    // absent from the new bundle are kept.
                    if (((Component) container).getArguments() == null) {
                        ((Component) container).setArguments(newParam.saveInfoToBundle(new Bundle()));
                    } else {
                        ((Component) container).getArguments().putAll(newParam.saveInfoToBundle(new Bundle()));
                    }
                    Logger.info(TAG, "applyTo: reload");
                    container.reload();
                } else {
                    Logger.warn(TAG, "container is null");
                }
            } else {
                Logger.warn(TAG, " applyTo 不命中");
            }
        }
        Logger.infoFormat(TAG, "applyTo: %s", newParam.getTemplateId());
    }

    @Override
    public boolean checkTemplatePluginActived() {
        LogInjectManager.info(LOGTAG, "checkTemplatePluginActived");
        // Unlike activePlugin, a scene with no plugin id is reported as active here.
        if (!TextUtils.isEmpty(pluginId)) {
            return CustomPluginManager.INSTANCE.checkPluginIsActive(pluginId);
        }
        return true;
    }

    @Override
    public AbstractComponentContainer createContainer(Object param) {
        LogInjectManager.info(LOGTAG, "createContainer", param);
        // Any param that is not a BaseRoomParam fails with a ClassCastException.
        return buildContainer((BaseRoomParam) param);
    }

    @Override
    public TemplateHandler createTemplateHandler() {
        LogInjectManager.info(LOGTAG, "createTemplateHandler");

        if (handlerClass != null) {
            try {
                // Needs an accessible no-argument constructor; InstantiationException and
                // IllegalAccessException are logged and turned into a null result.
                return handlerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.error(TAG, e);
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DreamerScene that = (DreamerScene) o;
        // Equality uses only sceneName and pluginId, so scenes that differ just in alias or
        // handler class are equal; hashCode hashes the same two fields to stay consistent.
        return Objects.equals(sceneName, that.sceneName) && Objects.equals(pluginId, that.pluginId);
    }

    @Override
    public String getAlias() {
        LogInjectManager.info(LOGTAG, "getAlias");
        return alias;
    }

    @Override
    public SceneWrapper<BaseRoomParam> getDefaultScene() {
        LogInjectManager.info(LOGTAG, "getDefaultScene");
        // Every scene returns the same shared default from DreamerSceneContainer.
        return DreamerSceneContainer.INSTANCE.getDefaultScene();
    }

    @Override
    public String getPluginId() {
        LogInjectManager.info(LOGTAG, "getPluginId");
        return pluginId;
    }

    @Override
    public Class getRootContainerClz(Object param) {
        LogInjectManager.info(LOGTAG, "getRootContainerClz", param);
        return getRootContainerClass((BaseRoomParam) param);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sceneName, pluginId);
    }

    @Override
    public String name() {
        LogInjectManager.info(LOGTAG, "name");
        return sceneName;
    }

    @Override
    public void resetMixStreamFlag() {
        LogInjectManager.info(LOGTAG, "resetMixStreamFlag");
        "PREPARE".equals(sceneName);
    }

    @Override
    public String toString() {
        return "DreamerViewScene{" +
                "sceneName='" + sceneName + '\'' +
                ", pluginId='" + pluginId + '\'' +
                ", alias='" + alias + '\'' +
                ", handlerClz=" + handlerClass +
                '}';
    }
}
