/*
 * Fetches one dynamic image for BitmapLoadTask. It resolves the URL for its key, builds a Glide
 * bitmap request with the delegate's container context and blocks up to 30 seconds for the result.
 * For confession effect URLs, a per-key size from the delegate is applied to the request through
 * the IxriDor bridge when both are available. A loaded bitmap is stored as a BitmapDrawable under
 * the same key, and every outcome ends with one countDown on the shared latch.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Size;

import app.ixridor.IxriDor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.mobile.plugin.fennero.core.api.IConfessionReceiver;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class BitmapLoader implements Runnable {
    final Map urls;
    final Map bitmapDrawables;
    final BitmapLoadTask loadTask;
    final String key;
    final CountDownLatch latch;

    BitmapLoader(BitmapLoadTask loadTask,Map urls, String key, Map bitmapDrawables, CountDownLatch latch) {
        this.loadTask = loadTask;
        this.urls = urls;
        this.key = key;
        this.bitmapDrawables = bitmapDrawables;
        this.latch = latch;
    }

    @Override
    public void run() {
        String url = (String) urls.get(key);
        try {
            RequestBuilder<Bitmap> requestBuilder =
                    Glide.with(loadTask.parseCompletion.delegate.frameLayout.getContext()).asBitmap().load(url);
            IConfessionReceiver api = CoreApiManager.getInstance().getApi(IConfessionReceiver.class);
            if (api.isConfessionEffectUrl(loadTask.parseCompletion.svgaResource.getSvgaUrl())) {
                Size sizeImage = loadTask.parseCompletion.delegate.getSvgaImageSize(loadTask.entity, key);
                if (sizeImage != null) {
                    IxriDor bridge = DartsApi.getDartsNullable(IxriDor.class);
                    if (bridge != null) {
                        bridge.handleImageOverrideSize(requestBuilder, sizeImage);
                    }
                }
            }
            Bitmap bitmap = null;
            // submit().get blocks this executor thread, not the main thread; a timeout throws into
            // the catch below, so the key is skipped.
            bitmap = requestBuilder.submit().get(30, TimeUnit.SECONDS);

            if (bitmap != null) {
                Logger.info("EffectResourcePlayerDelegate", "load bitmap success " + key + ": " + url);
                bitmapDrawables.put(key, new BitmapDrawable(bitmap));
            } else {
                Logger.info("EffectResourcePlayerDelegate", "load bitmap fail " + key + ": " + url);
            }
            latch.countDown();
        } catch (Exception e) {
            Logger.info("EffectResourcePlayerDelegate", "load bitmap fail " + key + ": " + url);
            // Counting down on failure too keeps the latch total equal to the key count, so the
            // waiting task is not held until its own timeout.
            latch.countDown();
        }
    }
}
