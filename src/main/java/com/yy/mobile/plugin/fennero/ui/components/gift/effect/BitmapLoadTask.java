/*
 * Loads the dynamic images of a parsed SVGA task before playback. run starts one BitmapLoader per
 * key of the task's key-to-URL map and waits on a CountDownLatch sized to that map. The loaders
 * share a ConcurrentHashMap with it, and each counts down once whether or not its load succeeds.
 * After at most 30 seconds, or at once when the map is null, a SvgaPlayerStarter goes to the main
 * thread with whatever drawables arrived.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import android.graphics.drawable.BitmapDrawable;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class BitmapLoadTask implements Runnable {
    final SVGAVideoEntity entity;
    final SvgaParseCompletion parseCompletion;

    BitmapLoadTask(SvgaParseCompletion parseCompletion,SVGAVideoEntity entity) {
        this.parseCompletion = parseCompletion;

        this.entity = entity;
    }

    @Override
    public void run() {
        Map<String, String> bitmapStringDrawables =
                parseCompletion.svgaTask.getDynamicDrawables();

        // filled concurrently by the loader tasks
        Map<String, BitmapDrawable> bitmapDrawable = new ConcurrentHashMap<>();
        if (bitmapStringDrawables != null) {
            Logger.info("EffectResourcePlayerDelegate", "bitmapStringDrawables size: " + bitmapStringDrawables.size());
            final CountDownLatch latch = new CountDownLatch(bitmapStringDrawables.size());
            for (String key : bitmapStringDrawables.keySet()) {
                YYTaskExecutor.execute(new BitmapLoader(this, bitmapStringDrawables, key, bitmapDrawable, latch));
            }
            try {
                latch.await(30, TimeUnit.SECONDS);
                Logger.info("EffectResourcePlayerDelegate", "load bitmap all success");
            } catch (InterruptedException e) {
                Logger.error("EffectResourcePlayerDelegate", "CountDownLatch error: " + e);
            }
        }
        // Posted even when some loads failed or timed out, so a missing image only leaves its key
        // unset.
        YYTaskExecutor.postToMainThread(new SvgaPlayerStarter(this,bitmapDrawable));
    }
}
