/*
 * Resolves scene names to `DreamerViewScene` instances through the service locator, falling back
 * to the general scene. Most helpers resolve a scene and then delegate one call to it. The class
 * also keeps the current scene for each `Context` in a static map of LiveData holders. Callers can
 * read a holder's latest value or observe it. The `Context` entry is removed when a
 * lifecycle-owning context is destroyed.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import ServiceLocator2.ServiceLocator;

import android.arch.rxlifecycle.LiveData;
import android.arch.rxlifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.duowan.mobile.basemedia.api.template.DreamerViewSceneProvider;
import com.duowan.mobile.basemedia.watchlive.template.adapter.TemplateHandler;

import io.reactivex.Flowable;

public class TemplateSceneUtils {

    /**
     * The map is static and keyed by `Context`. An entry is removed only by the `ON_DESTROY`
     * observer, which is attached only for `LifecycleOwner` contexts.
     */
    private static ArrayMap<Context, LiveData<SceneWrapper>> sceneStore = new ArrayMap<>();

    public static Flowable<Boolean> activatePluginForScene(String originName) {
        DreamerViewScene scene = resolveScene(originName);
        return scene.activePlugin();
    }

    public static boolean checkPluginActivated(String originName) {
        DreamerViewScene scene = resolveScene(originName);
        return scene.checkTemplatePluginActived();
    }

    public static DreamerViewScene resolveScene(String originName) {
        // A null or empty name skips the lookup and goes straight to the general scene.
        if (!TextUtils.isEmpty(originName)) {
            // Names are upper-cased before lookup, so "love" and "LOVE" resolve to the same scene.
            originName = originName.toUpperCase();
            try {
                // Only `IllegalArgumentException` falls through to the general scene; any other
                // exception from the provider propagates to the caller.
                return ServiceLocator.getService(DreamerViewSceneProvider.class).getSceneByName(originName);
            } catch (IllegalArgumentException ignore) {
                // 出现例外情况使用普通通用模板
            }
        }
        return ServiceLocator.getService(DreamerViewSceneProvider.class).getGeneralViewScene();
    }

    public static SceneWrapper getCurrentScene(Context context) {
        // Returns null when no scene has been set for this context.
        if(sceneStore.get(context)==null) return null;
        return sceneStore.get(context).getValue();
    }

    public static String getPluginIdForScene(String originName) {
        DreamerViewScene scene = resolveScene(originName);
        return scene.getPluginId();
    }

    public static Class<? extends AbstractComponentContainer> getRootContainerClass(String originName, ChannelBaseParam
        baseParam) {
        DreamerViewScene scene = resolveScene(originName);
        return scene.getRootContainerClz(baseParam);
    }

    public static String getAliasForScene(String originName) {
        DreamerViewScene scene = resolveScene(originName);
        return scene.getAlias();
    }

    public static TemplateHandler createTemplateHandlerForScene(String originName) {
        DreamerViewScene scene = resolveScene(originName);
        return scene.createTemplateHandler();
    }

    public static void setCurrentScene(Context context, SceneWrapper sceneWrapper) {
        // This cast holds because `setCurrentScene` is the only code shown that inserts into the
        // map, and it always stores a `MutableLiveData`.
        MutableLiveData<SceneWrapper> scene = (MutableLiveData<SceneWrapper>) sceneStore.get(context);
        if(scene==null) {
            scene = new MutableLiveData<>();
            sceneStore.put(context, scene);
            // The entry is dropped when a lifecycle-aware context is destroyed.
            if(context instanceof LifecycleOwner) {
                // The context is captured so the observer can remove its own entry later.
                final Context owner = context;
                ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if(event == Lifecycle.Event.ON_DESTROY) {
                            sceneStore.remove(owner);
                            // Detaching after destroy keeps the observer from firing again for
                            // this lifecycle.
                            source.getLifecycle().removeObserver(this);
                        }
                    }
                });
            }
        }
        // The same holder is reused across calls, so observers obtained earlier see each new
        // scene.
        scene.setValue(sceneWrapper);
    }

    public static void setCurrentSceneByName(Context context, String originName) {
        DreamerViewScene scene = resolveScene(originName);
        // The resolved scene is stored directly as the `SceneWrapper` value.
        setCurrentScene(context, scene);
    }

    public static LiveData<SceneWrapper> getCurrentSceneLiveData(Context context) {
        // Returns null until `setCurrentScene` has run for this context, and again after its
        // `ON_DESTROY`.
        return sceneStore.get(context);
    }
}
