/*
 * Looks up PluginScene objects by alias through the SceneFactory from ServiceLocator, and keeps a
 * current Scene per Context in LiveData. Most static helpers resolve a scene with getScene and
 * forward one call to it, so an empty alias, or one the factory rejects with
 * IllegalArgumentException, quietly yields the general view scene. setCurrentScene creates the
 * per-Context LiveData on first use and, for LifecycleOwner contexts, registers its removal on
 * destroy. getCurrentScene and getSceneLiveData return null until a scene has been set for that
 * Context.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import ServiceLocator2.ServiceLocator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.duowan.mobile.basemedia.api.template.SceneFactory;
import com.duowan.mobile.basemedia.watchlive.template.adapter.ContainerAdapter;

import io.reactivex.Flowable;

public class TemplateSceneUtil {

    public static Flowable<Boolean> activatePlugin(String alias){
        return getScene(alias).activePlugin();
    }

    public static boolean isPluginActived(String alias){
        return getScene(alias).checkTemplatePluginActived();
    }

    public static PluginScene getScene(String alias){

        if(!TextUtils.isEmpty(alias)){
            // Upper-casing makes the lookup ignore case, so "pk" and "PK" resolve to the same
            // name.
            alias = alias.toUpperCase();
            try {
                PluginScene s = ServiceLocator.get(SceneFactory.class).getSceneByName(alias);
                return s;
            } catch (IllegalArgumentException ignored) {
            }
        }
        // unknown or empty alias falls back to the general view scene
        PluginScene generalScene = ServiceLocator.get(SceneFactory.class).getGeneralViewScene();
        return generalScene;
    }

    public static Scene getCurrentScene(Context context) {
        // Returns null when setCurrentScene has never run for this Context, or when its entry was
        // removed on destroy.
        if(sceneLiveDataByContext.get(context)==null){
            return null;
        }
        return sceneLiveDataByContext.get(context).getValue();
    }

    public static String getPluginId2(String alias) {
        return getScene(alias).getPluginId();
    }

    public static Class<? extends AbstractComponentContainer> getRootContainerClz2(String alias, ChannelBaseParam channelBaseParam) {
        return getScene(alias).getRootContainerClz(channelBaseParam);
    }

    public static String getAlias2(String alias) {
        return getScene(alias).getAlias();
    }

    public static ContainerAdapter createTemplateHandler2(String alias) {
        return getScene(alias).createTemplateHandler();
    }

    /**
     * Keyed by Context instance; entries for contexts that are not LifecycleOwner are never
     * removed by this class.
     */
    private static ArrayMap<Context, LiveData<Scene>> sceneLiveDataByContext = new ArrayMap<>();
    public static void setCurrentScene(Context context, Scene currentScene) {
        // The cast holds because setCurrentScene is the only place that puts values, and it always
        // puts a MutableLiveData.
        MutableLiveData<Scene> sceneMutableLiveData = (MutableLiveData<Scene>) sceneLiveDataByContext.get(context);
        if(sceneMutableLiveData==null){
            sceneMutableLiveData = new MutableLiveData<>();
            sceneLiveDataByContext.put(context,sceneMutableLiveData);
            // The entry is dropped when a lifecycle-aware context is destroyed.
            if(context instanceof LifecycleOwner){
                final Context owner = context;
                ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if(event == Lifecycle.Event.ON_DESTROY){
                            sceneLiveDataByContext.remove(owner);
                            // Removing the observer after the first destroy event keeps it from
                            // firing again.
                            source.getLifecycle().removeObserver(this);
                        }
                    }
                });
            }
        }
        // LiveData.setValue must run on the main thread, so setCurrentScene and setSceneByName
        // must be called there.
        sceneMutableLiveData.setValue(currentScene);
    }

    public static void setSceneByName(Context context,String name){
        setCurrentScene(context,getScene(name));
    }

    public static LiveData<Scene> getSceneLiveData(Context context) {
        return sceneLiveDataByContext.get(context);
    }
}
