/*
 * Receives the SVGA parse result for one queued task and passes it on to image loading, or ends
 * the task on failure. It holds the delegate, the task data and the resource twice, as resource
 * and source, for the later steps to read.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import app.gift.data.SvgaResource;
import app.gift.data.SvgaTaskData;

import android.app.Activity;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

class SvgaParseCompletion implements SVGAParser.ParseCompletion {
        final SvgaTaskData svgaTask;
        final EffectResourcePlayerDelegate delegate;
        final SvgaResource svgaResource;
        final SvgaResource svgaSource;
        SvgaParseCompletion(EffectResourcePlayerDelegate delegate, SvgaTaskData svgaTask, SvgaResource svgaResource, SvgaResource svgaSource) {
            this.delegate = delegate;
            this.svgaTask = svgaTask;
            this.svgaResource = svgaResource;
            this.svgaSource = svgaSource;
        }

        @Override
        public void onComplete(final SVGAVideoEntity videoItem) {
            Logger.info("EffectResourcePlayerDelegate", "svga parse complete url");

            // Stops here when the delegate was released or its Activity is finishing or destroyed;
            // the task is not finished by this path.
            if (delegate.context == null) {
                return;
            }
            if (delegate.context instanceof Activity) {
                Activity activity = (Activity) delegate.context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // Image loading blocks, so it runs on the executor.
            YYTaskExecutor.execute(new BitmapLoadTask(this,videoItem));

        }

        @Override
        public void onError() {
            Logger.error("EffectResourcePlayerDelegate", "svga parse error");
            //播放错误 当然也finished
            delegate.onFinished();
        }



}
