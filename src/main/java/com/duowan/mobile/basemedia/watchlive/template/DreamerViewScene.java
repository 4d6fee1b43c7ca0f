/*
 * Picks, builds and reloads the channel template container for one plugin-backed scene. Every
 * lookup creates a new handler from the handler class by reflection, and that handler turns the
 * param into a container class or a new container. applyTo compares the root's current container
 * class with the handler's class and swaps in a new container when they differ. When they match,
 * it writes the param's bundle into the existing container and reloads it, but only if the root's
 * request flag is set or the sid/ssid differ from the previous param. currentParam carries that
 * previous param from one applyTo call to the next. Activation and activity checks go to
 * CustomPluginManager, and an empty plugin id counts as having no plugin.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;
import android.text.TextUtils;

import com.duowan.mobile.basemedia.watchlive.template.adapter.ContainerAdapter;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;

import java.util.Objects;

public class DreamerViewScene implements PluginScene<TemplateParam> {

    private static final String TAG = "DreamerViewScene";
    private String sceneName;
    private String pluginId;
    private String alias;
    /**
     * Instantiated anew by createTemplateHandler on every container lookup and creation, so it
     * needs an accessible no-arg constructor.
     */
    private Class<? extends ContainerAdapter> handlerClass;
    /**
     * Param from the previous applyTo; isParamChanged compares against it to decide whether a
     * same-class container must reload.
     */
    private TemplateParam currentParam;

    /**
     * Leaves alias null; getAlias then returns null.
     */
    public DreamerViewScene(String scene, String pluginId,
            Class<? extends ContainerAdapter> handlerClass) {
        this.sceneName = scene;
        this.pluginId = pluginId;
        this.handlerClass = handlerClass;
    }

    public DreamerViewScene(String scene, String pluginId, String alias,
            Class<? extends ContainerAdapter> handlerClass) {
        this.sceneName = scene;
        this.pluginId = pluginId;
        this.alias = alias;
        this.handlerClass = handlerClass;
    }

    /**
     * True when sid or ssid differ, or when exactly one of the two params is null. Example:
     * previous sid 10/ssid 20 and new sid 10/ssid 21 gives true; two nulls give false. Other
     * fields such as the template id are not compared, so a template-only change does not count.
     */
    private boolean isParamChanged(TemplateParam param) {
        if (currentParam == null) {
            return param != null;
        }
        if (param != null) {
            if (param.getSid() != currentParam.getSid() || param.getSsid() != currentParam.getSsid()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     *  create container
     */
    @Override
    public AbstractComponentContainer createContainer(TemplateParam param) {
        // The handler converts the param and builds the container from it, but the container's
        // arguments come from the unconverted param, written into a fresh Bundle. The cast
        // requires every container to be a Component. The param must be non-null because
        // saveInfoToBundle is called on it. Returns null when the handler cannot be created.
        ContainerAdapter templateHandler = createTemplateHandler();
        if (templateHandler != null) {
            AbstractComponentContainer container =
                    templateHandler.createContainer(templateHandler.convertParam(param));
            if (container != null) {
                Bundle bundle = new Bundle();
                ((Component) container).setArguments(param.saveInfoToBundle(bundle));
            }
            return container;
        }
        return null;
    }


    /**
     * get container clz
     */
    @Override
    public Class<? extends AbstractComponentContainer> getRootContainerClz(TemplateParam param) {
        // Uses a new handler on each call, so the class depends only on the handler type and the
        // converted param; null when the handler cannot be created.
        ContainerAdapter templateHandler = createTemplateHandler();
        if (templateHandler != null) {
            Class<? extends AbstractComponentContainer> containerClz =
                    templateHandler.getContainerClz(templateHandler.convertParam(param));
            return containerClz;
        }
        return null;
    }

    /**
     * active template plugin
     */
    @Override
    public Flowable<Boolean> activePlugin() {
        // A null or empty plugin id emits a single false instead of asking the plugin manager.
        if (!TextUtils.isEmpty(pluginId)) {
            return CustomPluginManager.INSTANCE.activePlugin(pluginId, 1);
        } else {
            return Flowable.just(false);
        }
    }

    /**
     * apply template scene：
     *  1. create a new container when the container class differs，
     *  2. otherwise reload the current container with the param's arguments
     */
    @Override
    public void applyTo(ComponentRoot root, TemplateParam param, int transit) {
        // Must run before currentParam is overwritten, since isParamChanged compares with the
        // previous param. Clearing the root's flag right after means one request forces at most
        // one reload.
        boolean reloadIfSameContainer = root.requestFlag || isParamChanged(param);
        currentParam = param;
        root.requestFlag = false;
        Logger.info(TAG,
                "applyTo() called with: root = [" + root + "], param = [" + param + "], transit = ["
                        + transit + "]");
        Logger.info(TAG, "applyTo() root.requestFlag = [" + root.requestFlag + "]");
        Logger.info(TAG, "applyTo() reloadIfSameContainer = [" + reloadIfSameContainer + "]");
        // Class identity check; any mismatch builds and applies a new container and skips the
        // reload path entirely.
        if (root.getContainerClz() != getRootContainerClz(param)) {
            AbstractComponentContainer to = createContainer(param);
            Logger.debug(TAG, "applyTo: applyContainer %s", to);
            if (to != null) {
                // The transit value is handed to the new container as its transition before it is
                // applied into the template container view.
                to.setTransition(transit);
                root.applyContainer(R.id.bm_channel_template_container, to);
            } else {
                Logger.warn(TAG, "container is null");
            }
        } else {
            if (reloadIfSameContainer) {
                AbstractComponentContainer container = root.getContainer();
                Logger.info(TAG,
                        "applyTo: reloadIfSameContainer container : " + container);
                if (container != null) {
                    // Existing arguments are merged with putAll, so keys the param does not write
                    // survive and matching keys are replaced; a container without arguments gets a
                    // fresh bundle.
                    if (((Component) container).getArguments() == null) {
                        Bundle bundle = new Bundle();
                        ((Component) container).setArguments(param.saveInfoToBundle(bundle));
                    } else {
                        ((Component) container).getArguments().putAll(param.saveInfoToBundle(new Bundle()));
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

        // Dereferences param on every path, so applyTo needs a non-null param.
        Logger.debug(TAG, "applyTo: %s", param.getTemplateId());
    }

    @Override
    public void resetMixStreamFlag() {
        if ("PREPARE".equals(sceneName)) {
        }
    }

    /**
     * check template plugin
     */
    @Override
    public boolean checkTemplatePluginActived() {
        // Without a plugin id the scene reports itself as active.
        if (!TextUtils.isEmpty(pluginId)) {
            return CustomPluginManager.INSTANCE.checkPluginIsActive(pluginId);
        } else {
            return true;
        }
    }

    @Override
    public ContainerAdapter createTemplateHandler() {
        if (handlerClass != null) {
            try {
                // Reflective construction; a failure is logged and yields null, which
                // createContainer and getRootContainerClz pass on as null.
                return handlerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.error(TAG, e);
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and the hash use only scene name and plugin id, so scenes that differ only in
        // alias or handler class are equal.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DreamerViewScene that = (DreamerViewScene) o;
        return Objects.equals(sceneName, that.sceneName) && Objects.equals(pluginId,
                that.pluginId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sceneName, pluginId);
    }

    @Override
    public String name() {
        return sceneName;
    }

    @Override
    public String getPluginId() {
        return pluginId;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public Scene<TemplateParam> getDefaultScene() {
        // Falls back to the registry's general template.
        return TemplateRegistry.INSTANCE.getGeneralTemplate();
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
