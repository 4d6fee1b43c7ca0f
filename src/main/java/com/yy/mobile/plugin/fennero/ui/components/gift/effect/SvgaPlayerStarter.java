/*
 * Builds and starts the SVGA player on the main thread once BitmapLoadTask has gathered the
 * images. It checks that the delegate is still alive and opens an effect report. It then fills a
 * dynamic entity from the task's drawers, the loaded bitmaps, its dynamic texts and its image
 * URLs, and sizes the layer from the task's type, ratio and margins. Finally it stores the player
 * and task on the delegate, shows the view and starts the animation; the delegate, as the player
 * callback, finishes the task in onFinished.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import app.gift.data.SvgaDynamicImage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAPlayer;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.GiftEffectReport;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.ReportEffectType;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function2;

class SvgaPlayerStarter implements Runnable {
    final Map<String, BitmapDrawable> bitmapDrawables;
    final BitmapLoadTask bitmapLoadTask;

    SvgaPlayerStarter(BitmapLoadTask bitmapLoadTask,Map<String, BitmapDrawable> bitmapDrawables){
        this.bitmapLoadTask = bitmapLoadTask;
        this.bitmapDrawables = bitmapDrawables;
    }

    @Override
    public void run() {
        // Same liveness check as in SvgaParseCompletion, repeated because the image wait can last
        // up to 30 seconds.
        if (bitmapLoadTask.parseCompletion.delegate.context == null) {
            return;
        }
        if (bitmapLoadTask.parseCompletion.delegate.context instanceof Activity) {
            Activity activity = (Activity) bitmapLoadTask.parseCompletion.delegate.context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // The id is stored on the delegate so that onFinished closes this same report.
        bitmapLoadTask.parseCompletion.delegate.reportUuid = UUID.randomUUID().toString();
        GiftEffectReport.INSTANCE.reportEffect(ReportEffectType.Svga, "",
                bitmapLoadTask.parseCompletion.svgaSource.getSvgaUrl(), bitmapLoadTask.parseCompletion.delegate.reportUuid
        );

        SVGAPlayer svgaPlayer = new SVGAPlayer(bitmapLoadTask.parseCompletion.delegate.context);
        final int resId = bitmapLoadTask.parseCompletion.svgaResource.getSvgaResId();
        // Only a nonzero resource id is tagged; URL resources use 0 and leave the tag unset.
        if (resId != 0) {
            EffectResourcePlayerDelegate.setPlayerResId(svgaPlayer, resId);
        }
        //set loops
        svgaPlayer.setLoops(bitmapLoadTask.parseCompletion.svgaTask.getLoops());
        svgaPlayer.setClearsAfterStop(true);

        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

        SVGAVideoEntity videoItem = bitmapLoadTask.entity;
        svgaPlayer.setVideoItem(videoItem);
        // set dynamic drawers
        Map<String, Function2<Canvas, Integer, Boolean>> svgaSources =
                bitmapLoadTask.parseCompletion.svgaTask.getDynamicDrawers();
        if (!StringUtils2.isMapEmpty(svgaSources)) {
            for (String key : svgaSources.keySet()) {
                // Null keys are skipped for drawers and loaded images alike.
                if (key != null) {
                    dynamicEntity.setDynamicDrawer(svgaSources.get(key), key);
                }
            }
        }

        for (String key : bitmapDrawables.keySet()) {
            if (key != null) {
                // The loaded drawable is unwrapped back to its Bitmap and set as the dynamic image
                // for that key.
                Bitmap bm = ((BitmapDrawable) bitmapDrawables.get(key)).getBitmap();
                dynamicEntity.setDynamicImage(bm, key);
            }
        }
        // set dynamic text
        List<SvgaDynamicTextData> dynamicTextDatas =
                bitmapLoadTask.parseCompletion.svgaTask.getDynamicStrs();
        if (!StringUtils2.isEmpty(dynamicTextDatas)) {
            for (SvgaDynamicTextData dynamicTextData : dynamicTextDatas) {
                dynamicTextData.renderSvgaEntity(dynamicEntity);
            }
        }
        //set dynamic image
        List<SvgaDynamicImage> dynamicImages =
                bitmapLoadTask.parseCompletion.svgaTask.getDynamicImageUrls();
        // URL-based images are handed to the entity by address, separately from the bitmaps
        // preloaded from the dynamic drawable map.
        if (!StringUtils2.isEmpty(dynamicImages)) {
            for (SvgaDynamicImage svgaDynamicImage : dynamicImages) {
                dynamicEntity.setDynamicImage(svgaDynamicImage.getUrl(), svgaDynamicImage.getKey());
            }
        }
        svgaPlayer.setImageDrawable(new SVGADrawable(bitmapLoadTask.entity, dynamicEntity));
        // The delegate receives onFinished, onPause, onRepeat and onStep from this player.
        svgaPlayer.setCallback(bitmapLoadTask.parseCompletion.delegate);
        ImageView.ScaleType scaleType =
                bitmapLoadTask.parseCompletion.svgaTask.getScaleType();
        if (scaleType != null) {
            svgaPlayer.setScaleType(scaleType);
        }
        // The layer is sized from the task type, width-height ratio and top and bottom margins,
        // with zeros for the position and size slots used by seat MP4s.
        bitmapLoadTask.parseCompletion.delegate.layoutManager.resizeLayer(
                bitmapLoadTask.parseCompletion.svgaTask.getLayerSizeType(),
                bitmapLoadTask.parseCompletion.svgaTask.getWhRatio(),
                bitmapLoadTask.parseCompletion.svgaTask.getMarginTop(),
                bitmapLoadTask.parseCompletion.svgaTask.getMarginBottom(),
                0, 0, 0
        );

        Logger.info("EffectResourcePlayerDelegate", "startPlay");

        // Stored before showing, so getSvgaPlayer and the hideEffectView call in onFinished act on
        // this player.
        bitmapLoadTask.parseCompletion.delegate.svgaPlayer = svgaPlayer;

        bitmapLoadTask.parseCompletion.delegate.currentEffect = bitmapLoadTask.parseCompletion.svgaTask;

        // showEffectView replaces any previous child, then startAnimation begins playback in the
        // attached view.
        bitmapLoadTask.parseCompletion.delegate.showEffectView(bitmapLoadTask.parseCompletion.delegate.svgaPlayer);
        bitmapLoadTask.parseCompletion.delegate.svgaPlayer.startAnimation();

        Logger.debug(
                "EffectResourcePlayerDelegate",
                "parce3 isAttatched:" +
                        bitmapLoadTask.parseCompletion.delegate.svgaPlayer.isAttachedToWindow());
    }
}
