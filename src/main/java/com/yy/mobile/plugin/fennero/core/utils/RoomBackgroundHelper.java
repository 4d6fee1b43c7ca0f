/*
 * Saves screenshots as timestamped PNG files in the app root directory, and also acts as a lazily
 * created singleton that loads room background bitmaps and applies background URLs. The capture
 * methods copy view drawing caches and write them through saveBitmap, then return the file path.
 * Background bitmaps are decoded from resources at reduced size and kept in ImageMemoryCache under
 * a prefixed key. The two background setters must run on the main thread; when called from another
 * thread they post themselves there. An empty URL falls back to the template's background.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import ServiceLocator2.ServiceLocator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil;
import com.yy.mobile.imageloader.ImageMemoryCache;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.DreamerRoomApi;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.util.ImageUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import app.channel.room.RoomController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 直播间房间背景工具类
 */
@Deprecated
public class RoomBackgroundHelper {
    public static final String TAG = "RoomUtils";

    /**
     * The screenshot is taken at the decor view's measured size, and the path is returned even
     * when saveBitmap only logged a write error.
     */
    public static String captureScreen(Activity activity) {
        View cv = activity.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        // The copy is made before the drawing cache is disabled and destroyed, so the saved bitmap
        // stays valid after the cache is released.
        Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(), 0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
        cv.setDrawingCacheEnabled(false);
        cv.destroyDrawingCache();
        File localFile = AppContextHolder.getInstance().getRootDir();
        // The file name is the current millisecond timestamp followed by _report_screen.png,
        // placed directly under the root directory.
        String path = String.valueOf(localFile) + "/" + System.currentTimeMillis() + "_report_screen.png";
        RoomBackgroundHelper.saveBitmap(bmp, path);
        return path;
    }

    public static String captureScreenWithView(Activity activity, View childView, int bodyHeight) {
        View rootView = activity.getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap rootBitmap = Bitmap.createBitmap(rootView.getDrawingCache(), 0, 0, rootView.getWidth(), rootView.getHeight());

        childView.setDrawingCacheEnabled(true);
        childView.buildDrawingCache();
        // bodyHeight must not exceed childView's height, or createBitmap throws
        // IllegalArgumentException. Only the top bodyHeight rows of the child are copied.
        Bitmap childBitmap = Bitmap.createBitmap(childView.getDrawingCache(), 0, 0, childView.getWidth(), bodyHeight);

        // The child strip is painted over the root screenshot with its bottom edge on the root's
        // bottom edge. For example, with a root 1920 pixels high and bodyHeight 600, it is drawn
        // from y = 1320 and covers rows 1320 to 1919.
        Canvas canvas = new Canvas(rootBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(childBitmap, 0, rootView.getHeight() - bodyHeight, paint);//Y轴从底部向上计算

        rootView.destroyDrawingCache();
        childView.destroyDrawingCache();

        File localFile = AppContextHolder.getInstance().getRootDir();
        String path = String.valueOf(localFile) + "/" + System.currentTimeMillis() + "_report_screen.png";
        RoomBackgroundHelper.saveBitmap(rootBitmap, path);
        return path;
    }

    /**
     * It creates the app root directory if needed, since both capture methods write there. A null
     * bitmap still creates an empty file. IOExceptions are logged and never thrown to the caller.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (!AppContextHolder.getInstance().getRootDir().exists()) {
            AppContextHolder.getInstance().getRootDir().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            Logger.error(TAG, "saveBitmap IOException");
        } finally {
            // Closing in finally releases the stream even when compressing or flushing fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(TAG, "saveBitmap IOException");
                }
            }
        }
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RoomBackgroundHelper instance;

    public static RoomBackgroundHelper getInstance() {
        if (instance == null) {
            instance = new RoomBackgroundHelper();
        }
        return instance;
    }

    /**
     * Cache keys are this prefix followed by the resolved resource id, so each drawable resource
     * has one cached entry.
     */
    private static String cacheKeyPrefix = "key_room_background_bitmap_";


    private void logBitmapInfo(Drawable d) {
        String log = "";
        if (d != null) {
            // d must be a BitmapDrawable, or this cast throws ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            log = "calculateBitmapInfo width = " + bitmap.getWidth() + "height = " + bitmap.getHeight() + "memory byte = " + bitmap.getAllocationByteCount();
        } else {
            log = "drawable is null!";
        }

        Logger.debug(TAG, log);
    }

    /**
     * It returns the cached bitmap for the resolved resource when one exists. Otherwise it decodes
     * the resource, wraps it in a BitmapDrawable and caches it, so later calls with the same id
     * reuse that bitmap.
     */
    public Bitmap getRoomBackgroundBitmap(int resId) {

        // A zero or negative id selects the default bg_basic_room drawable.
        int realResId = resId > 0 ? resId : R.drawable.bg_basic_room;
        Bitmap ret = null;
        BitmapDrawable d_ = ImageMemoryCache.getCachedDrawable(cacheKeyPrefix + realResId);
        if (d_ != null) {
            ret = d_.getBitmap();
        } else {
            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
            // A sample size of 2 halves both dimensions, so a 1080x1920 image decodes to 540x960,
            // a quarter of the pixels and memory.
            bfOptions.inSampleSize = 2;
            ret = ImageUtil.decodeResource(AppContextHolder.getInstance().getAppContext(),
                    realResId, bfOptions);
            d_ = new BitmapDrawable(ret);
            ImageMemoryCache.putCachedDrawable(cacheKeyPrefix + realResId, d_);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "getRoomBackgroundBitmapFromResId resId=" + resId + ", memory byte=" + ret.getAllocationByteCount());
        }

        return ret;
    }

    public void setRoomBackground(final String bgUrl) {
        // Off the main thread, the call is re-posted and this invocation returns. The posted run
        // calls the method again, this time on the main thread, so the check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "postToMainThread setRoomBackground");
                    setRoomBackground(bgUrl);
                }
            });
            return;
        }
        Logger.info(TAG, "setRoomBackground: bgUrl: " + bgUrl);
        // A null or empty URL defers to the template background; any other URL is applied as the
        // default background type.
        if (bgUrl == null || bgUrl.equals("")) {
            setTemplateBackground();
        } else {
            DreamerRoomApi liveStateApi = ServiceLocator.getService(DreamerRoomApi.class);
            // If DreamerRoomApi is not registered, the URL is not applied and nothing else
            // happens.
            if (liveStateApi != null) {
                liveStateApi.configBg(ILiveBackgroundApi.Type.TYPE_DEFAULT, bgUrl);
            }
        }
    }

    public void setTemplateBackground() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "postToMainThread setTemplateBackground");
                    setTemplateBackground();
                }
            });
            return;
        }
        Logger.info(TAG, "setTemplateBackground");
        ITemplateManager manager = ServiceLocator.getService(ITemplateManager.class);
        // Without a registered ITemplateManager, no background is applied.
        if (manager != null) {
            if (PlatformUtil.isJointOperation() && !"PC".equals(manager.getTemplateName())) { //联运不是PC模板直接忽略
                Logger.info(TAG, "当前非联运语音房模板，忽略");
                return;
            }
            // In joint operation, a registered RoomController with no cached room detail info also
            // skips the background. When RoomController is not registered, this check does not
            // block.
            if (PlatformUtil.isJointOperation() && ServiceLocator.getService(RoomController.class) != null &&
                    ((RoomController) ServiceLocator.getService(RoomController.class)).getCachedRoomDetailInfo() == null) {
                Logger.info(TAG, "联运语音房直播间，在RoomDetailInfo为null时，忽略");
                return;
            }

            // The template background is passed to configBg as returned, without the empty check
            // that setRoomBackground does.
            String bgUrl = manager.getTemplateBg();
            DreamerRoomApi liveStateApi = ServiceLocator.getService(DreamerRoomApi.class);
            if (liveStateApi != null) {
                liveStateApi.configBg(ILiveBackgroundApi.Type.TYPE_DEFAULT, bgUrl);
            }
        }
    }

}
