/*
 * Runs on the main thread after the bitmap preload and builds and starts the SVGA playback. It
 * returns early if the delegate's context is null or its Activity is finishing or destroyed.
 * Otherwise it records a new report id and reports the start, then creates an SVGAPlayer. It fills
 * an SVGADynamicEntity from the task's dynamic drawers, the preloaded bitmaps, the dynamic text
 * data and the image URL items. Then it sets the drawable, callback and scale type, resizes the
 * seat layout, stores the player and task on the delegate, shows the view and starts the
 * animation.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.gift.data.SvgaDynamicImage;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAPlayer;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.GiftEffectReport;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.ReportEffectType;
import com.yy.mobile.util.ListUtil;
import com.yy.mobile.util.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function2;

class ShowSvgaRunnable implements Runnable {
    final BitmapPreloadRunnable preloadRunnable;
    final Map bitmapDrawables;

    ShowSvgaRunnable(BitmapPreloadRunnable preloadRunnable, Map map) {
        this.preloadRunnable = preloadRunnable;
        this.bitmapDrawables = map;
    }

    @Override
    public void run() {
        LogInjectManager.info("Inject_EffectResourcePlayerDelegate$7$1$2", new Object[]{"run"});
        // The same checks run again here as in SvgaParseCallback because the preload wait can last
        // up to 30 seconds, and the context may be released or the Activity closed in that time.
        if (((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).context == null) {
            // 上下文已被释放，不再播放
            return;
        }
        if (((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).context instanceof Activity) {
            // Activity已结束时不再播放
            Activity activity = (Activity) ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).reportId = UUID.randomUUID().toString();
        // The report uses resourceCopy's SVGA URL, while the resource id below comes from
        // resource.
        GiftEffectReport.INSTANCE.reportStart(ReportEffectType.Svga, "", preloadRunnable.parseCallback.resourceCopy.getSvgaUrl(), ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).reportId);

        final SVGAPlayer svgaPlayer = new SVGAPlayer(((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).context);
        int svgaResId = preloadRunnable.parseCallback.resource.getSvgaResId();
        // A resource id of zero is treated as none, so nothing is saved for the player.
        if (svgaResId != 0) {
            EffectResourcePlayerDelegate.savePlayerPlayResId(svgaPlayer, svgaResId);
        }
        svgaPlayer.setLoops(preloadRunnable.parseCallback.taskData.getLoops());
        // With this set, the player clears its content once the animation stops.
        svgaPlayer.setClearsAfterStop(true);
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        svgaPlayer.setVideoItem(preloadRunnable.entity);

        final Map<String, Function2<Canvas, Integer, Boolean>> dynamicDrawers = preloadRunnable.parseCallback.taskData.getDynamicDrawers();
        if (!ListUtil.isMapEmpty(dynamicDrawers)) {
            for (String key : dynamicDrawers.keySet()) {
                // Null drawer keys are skipped rather than registered.
                if (key != null) {
                    dynamicEntity.setDynamicDrawer(dynamicDrawers.get(key), key);
                }
            }
        }
        // This map may be partial or empty if loads failed or timed out; keys without a bitmap get
        // no preloaded image.
        for (Object key : bitmapDrawables.keySet()) {
            // key有可能是null
            if (key != null) {
                dynamicEntity.setDynamicImage(((BitmapDrawable) bitmapDrawables.get((String) key)).getBitmap(), (String) key);
            }
        }

        // 动态文字，使用SvgaDynamicTextData的对象
        List<SvgaDynamicTextData> svgaDynamicTextDatas = preloadRunnable.parseCallback.taskData.getDynamicTextDatas();
        if (!ListUtil.isListEmpty(svgaDynamicTextDatas)) {
            for (SvgaDynamicTextData dynamicTextData : svgaDynamicTextDatas) {
                dynamicTextData.renderSvgaEntity(dynamicEntity);
            }
        }

        // 动态图片，使用DynamicImageItem的对象
        final List<SvgaDynamicImage> dynamicImageItems = preloadRunnable.parseCallback.taskData.getDynamicImageUrls();
        // These items are given by URL and key, unlike the preloaded bitmaps above, and are passed
        // to the SVGA library as URLs.
        if (!ListUtil.isListEmpty(dynamicImageItems)) {
            for (SvgaDynamicImage item : dynamicImageItems) {
                dynamicEntity.setDynamicImage(item.getUrl(), item.getKey());
            }
        }

        final SVGADrawable drawable = new SVGADrawable(preloadRunnable.entity, dynamicEntity);
        svgaPlayer.setImageDrawable(drawable);
        // The delegate receives the player's callbacks for this playback.
        svgaPlayer.setCallback(preloadRunnable.parseCallback.delegate);
        // A null scale type leaves the player's default scaling in place.
        final ImageView.ScaleType scaleType = preloadRunnable.parseCallback.taskData.getScaleType();
        if (scaleType != null) {
            svgaPlayer.setScaleType(scaleType);
        }
        ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).seatLayouter.resize(
                preloadRunnable.parseCallback.taskData.getLayerSizeType(),
                preloadRunnable.parseCallback.taskData.getWhRatio(),
                preloadRunnable.parseCallback.taskData.getMarginTop(),
                preloadRunnable.parseCallback.taskData.getMarginBottom(),
                0,
                0,
                0);
        // The player is stored on the delegate before onEffectViewShow and startAnimation, which
        // both read it back from there, and currentTask is set to this task at the same point.
        Logger.debug("EffectResourcePlayerDelegate", "startPlay");
        ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).svgaPlayer = svgaPlayer;

        ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).currentTask = preloadRunnable.parseCallback.taskData;
        ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).onEffectViewShow(((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).svgaPlayer);
        ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).svgaPlayer.startAnimation();
        Logger.info("EffectResourcePlayerDelegate", "parce3 isAttatched:" + ((EffectResourcePlayerDelegate) preloadRunnable.parseCallback.delegate).svgaPlayer.isAttachedToWindow());
    }
}
