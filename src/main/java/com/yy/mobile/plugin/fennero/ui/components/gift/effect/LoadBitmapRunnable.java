/*
 * Loads one dynamic image for an SVGA effect. It looks up the URL for its key and fetches it as a
 * Bitmap through Glide, using the delegate's frame layout context. The result is stored as a
 * BitmapDrawable in the map shared with BitmapPreloadRunnable and ShowSvgaRunnable. For confession
 * effect URLs it first asks the delegate for the image's size in the parsed entity, and when an
 * ImageOverrideApi is present that API adjusts the request size. Each run counts the shared latch
 * down whether the load succeeds, returns null or throws an Exception, so the waiting preload
 * thread can move on.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Size;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.mobile.plugin.fennero.core.api.IConfessionReceiver;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import imageoverride.ImageOverrideApi;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class LoadBitmapRunnable implements Runnable {
    final BitmapPreloadRunnable preloadRunnable;
    /**
     * Output map shared by all loaders of one preload; keys without a loaded bitmap are simply
     * absent.
     */
    final Map bitmapDrawables;
    final String imageKey;
    /**
     * The whole key-to-URL map from the task; this runnable reads only the entry for imageKey.
     */
    final Map imageUrls;
    final CountDownLatch latch;

    LoadBitmapRunnable(BitmapPreloadRunnable preloadRunnable, Map bitmapStringDrawables, String imageKey, Map bitmapDrawables, CountDownLatch latch) {
        this.preloadRunnable = preloadRunnable;
        this.imageUrls = bitmapStringDrawables;
        this.imageKey = imageKey;
        this.bitmapDrawables = bitmapDrawables;
        this.latch = latch;
    }

    @Override
    public void run() {
        LogInjectManager.info("Inject_EffectResourcePlayerDelegate$7$1$1", new Object[]{"run"});
        // A key with no entry gives a null URL, which is passed on to Glide as is; any Exception
        // that follows is caught below and still counts the latch down.
        final String imageUrl = (String) imageUrls.get(imageKey);
        try {
            RequestBuilder<Bitmap> builder = Glide.with(preloadRunnable.parseCallback.delegate.frameLayout.getContext())
                    .asBitmap()
                    .load(imageUrl);

            IConfessionReceiver confessionReceiver = CoreApiManager.getInstance().getApi(IConfessionReceiver.class);
            // The size override applies only when the resource's SVGA URL is a confession effect,
            // and only when the delegate reports a size for this key.
            if (confessionReceiver.isConfessionEffectUrl(preloadRunnable.parseCallback.resource.getSvgaUrl())) {
                Size effectImageSize = preloadRunnable.parseCallback.delegate.getSvgaImageSize(preloadRunnable.entity, imageKey);
                if (effectImageSize != null) {
                    ImageOverrideApi imageOverrideApi = DartsApi.getDartsNullable(ImageOverrideApi.class);
                    if (imageOverrideApi != null) {
                        imageOverrideApi.handleImageOverrideSize(builder, effectImageSize);
                    }
                }
            }

            // Blocks this executor thread until Glide delivers the bitmap or 30 seconds pass; a
            // timeout throws and lands in the catch block.
            Bitmap bitmap = builder.submit().get(30L, TimeUnit.SECONDS);
            if (bitmap != null) {
                Logger.debug("EffectResourcePlayerDelegate", "load bitmap success " + imageKey + ": " + imageUrl);
                bitmapDrawables.put(imageKey, new BitmapDrawable(bitmap));
            } else {
                Logger.debug("EffectResourcePlayerDelegate", "load bitmap fail " + imageKey + ": " + imageUrl);
            }
            latch.countDown();
        } catch (Exception e) {
            Logger.debug("EffectResourcePlayerDelegate", "load bitmap fail " + imageKey + ": " + imageUrl);
            // Counting down on failure too keeps the latch in step with the number of loaders, so
            // one bad URL does not hold the preload thread until its timeout.
            latch.countDown();
        }
    }
}
