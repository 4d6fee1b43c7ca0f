/*
 * Opens raw resources as InputStreams, either blocking through openRawResource or lazily through
 * the Observable. Each subscription runs openRawResourceAsync. For one device brand with SDK above
 * 23, a call made off the main thread hands the open to YYTaskExecutor; in every other case the
 * stream opens directly on the subscribing thread. postOpenRawResource then emits the stream as
 * the single value, and the caller owns and must close it.
 */
package com.yy.mobile.plugin.fennero.ui.utils;

import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.InputStream;

public class ResourcesCompat {

    /** Loads resource into a {@link InputStream}. */
    public static InputStream openRawResource(Resources resources, @RawRes int resId){
        LogInjectManager.info("Inject_ResourcesCompat","openRawResource",resources,resId);
        // Blocks the calling thread until the stream is emitted; on the direct path, a missing
        // resource's error from Single.create is rethrown here.
        return openRawResourceObservable(resources, resId).blockingFirst();
    }

    /** Loads resource into an {@link InputStream} by {@link Observable}. */
    public static Observable<InputStream> openRawResourceObservable(
            Resources resources, @RawRes int resId){
        LogInjectManager.info("Inject_ResourcesCompat","openRawResourceObservable",resources,resId);
        // Nothing opens until subscription, and each subscription opens a fresh stream.
        return Single.<InputStream>create(
                emitter ->
                        openRawResourceAsync(resources, resId, emitter))
                .toObservable();
    }

    private static void openRawResourceAsync(
            @NonNull Resources resources,
            @RawRes int resId,
            @NonNull SingleEmitter<InputStream> emitter)
            throws Exception{
        LogInjectManager.info("Inject_ResourcesCompat","lambda$openRawResourceObservable$1",resources,resId,emitter);
        boolean lookMainThread = Looper.myLooper() == Looper.getMainLooper();

        // vivo 且 SDK > 23 时，非主线程通过 YYTaskExecutor 投递后再打开资源
        if (Build.BRAND.contains("vivo") && Build.VERSION.SDK_INT > 23) {
            if (!lookMainThread){
                YYTaskExecutor.execute(
                        () -> postOpenRawResource(emitter, resources, resId)
                        , 0);
            } else {
                postOpenRawResource(emitter, resources, resId);
            }
        } else {
            postOpenRawResource(emitter, resources, resId);
        }
    }

    private static void postOpenRawResource(
            @NonNull SingleEmitter<InputStream> emitter,
            @NonNull Resources resources,
            @RawRes int resId){
        LogInjectManager.info("Inject_ResourcesCompat","lambda$openRawResourceObservable$0",emitter,resources,resId);
        InputStream inputStream = resources.openRawResource(resId);
        emitter.onSuccess(inputStream);
    }
}
