/*
 * Runs on an executor thread after SVGA parsing and preloads the effect's dynamic images before
 * playback. It reads the task's key-to-URL map and hands each key to a LoadBitmapRunnable on the
 * task executor. It then waits on a shared latch for up to 30 seconds. Finally it posts a
 * ShowSvgaRunnable to the main thread with whatever drawables were collected. The result map and
 * the latch are created here and shared by every loader, and the main-thread post happens whether
 * the URL map was null or not.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import android.graphics.drawable.BitmapDrawable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class BitmapPreloadRunnable implements Runnable {
    final SvgaParseCallback parseCallback;
    final SVGAVideoEntity entity;

    BitmapPreloadRunnable(SvgaParseCallback parseCallback, SVGAVideoEntity entity) {
        this.parseCallback = parseCallback;
        this.entity = entity;
    }

    @Override
    public void run() {
        LogInjectManager.info("Inject_EffectResourcePlayerDelegate$7$1", new Object[]{"run"});
        Map<String, String> bitmapStringDrawables = parseCallback.taskData.getDynamicDrawables();
        // Created even when there are no dynamic drawables, so ShowSvgaRunnable always receives a
        // non-null map, which is empty in that case.
        final Map<String, BitmapDrawable> bitmapDrawables = new HashMap<>();
        if (bitmapStringDrawables != null) {
            Logger.debug("EffectResourcePlayerDelegate", "bitmapStringDrawables size: " + bitmapStringDrawables.size());
            // The count equals the number of keys. Each loader counts down once, so with three
            // keys the wait ends after three loads or at the timeout. An empty map gives a latch
            // already at zero, so await returns at once.
            final CountDownLatch latch = new CountDownLatch(bitmapStringDrawables.size());
            for (final String imageKey : bitmapStringDrawables.keySet()) {
                YYTaskExecutor.execute(new LoadBitmapRunnable(BitmapPreloadRunnable.this, bitmapStringDrawables, imageKey, bitmapDrawables, latch));
            }
            try {
                // Bounded wait: after 30 seconds playback goes on with the images loaded so far.
                latch.await(30L, TimeUnit.SECONDS);
                Logger.debug("EffectResourcePlayerDelegate", "load bitmap all success");
            } catch (InterruptedException e) {
                Logger.error("EffectResourcePlayerDelegate", "CountDownLatch error: " + e);
            }
        }
        // The player view is built and started in ShowSvgaRunnable, so that step is posted to the
        // main thread.
        YYTaskExecutor.postToMainThread(new ShowSvgaRunnable(BitmapPreloadRunnable.this, bitmapDrawables));
    }
}
