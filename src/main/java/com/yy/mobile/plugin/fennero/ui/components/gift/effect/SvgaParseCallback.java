/*
 * Receives the SVGA parser's result for one effect task and starts the playback pipeline. On
 * success it drops the result if the delegate's context is null or its Activity is finishing or
 * destroyed. Otherwise it hands the parsed entity to a BitmapPreloadRunnable on the task executor,
 * which leads on to LoadBitmapRunnable and ShowSvgaRunnable. Those runnables read the delegate,
 * the task data and both resources through this object. On a parse error it calls the delegate's
 * onFinished.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import android.app.Activity;

import channelmsg.data.SvgaResource;
import app.gift.data.SvgaTaskData;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

class SvgaParseCallback implements SVGAParser.ParseCompletion {
    /**
     * resourceCopy feeds only the start report URL, while resource supplies the confession check
     * and the resource id.
     */
    final SvgaResource resourceCopy;
    final EffectResourcePlayerDelegate delegate;
    final SvgaTaskData taskData;
    final SvgaResource resource;

    SvgaParseCallback(EffectResourcePlayerDelegate delegate, SvgaTaskData taskData, SvgaResource resource, SvgaResource source) {
        this.delegate = delegate;
        this.taskData = taskData;
        this.resource = resource;
        this.resourceCopy = source;
    }

    @Override
    public void onComplete(final SVGAVideoEntity entity) {
        LogInjectManager.info("Inject_EffectResourcePlayerDelegate$7", new Object[]{"onComplete", entity});
        Logger.debug("EffectResourcePlayerDelegate", "svga parse complete url");
        // These early returns do not call onFinished, unlike the error path.
        if (delegate.context == null) {
            // 上下文已被释放，不再播放
            return;
        }
        if (delegate.context instanceof Activity) {
            // Activity已结束时不再播放
            Activity activity = (Activity) delegate.context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // Preloading goes to an executor thread because it blocks on a latch for up to 30 seconds.
        YYTaskExecutor.execute(new BitmapPreloadRunnable(SvgaParseCallback.this, entity));
    }

    @Override
    public void onError() {
        LogInjectManager.info("Inject_EffectResourcePlayerDelegate$7", new Object[]{"onError"});
        Logger.error("EffectResourcePlayerDelegate", "svga parse error");
        // On a parse failure no preload or playback runnable is created, and the delegate is told
        // the task has finished.
        delegate.onFinished();
    }
}
