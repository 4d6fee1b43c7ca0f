/*
 * Provides room helpers for three jobs: saving window screenshots as PNG files in the app's
 * screenshot directory, decoding and caching room background bitmaps from resources, and passing a
 * background URL to the room UI service. The screenshot methods build a view's drawing cache, turn
 * it into a bitmap and hand that bitmap to saveBitmap. Background bitmaps are shared through
 * ImageDrawableCache under a key made from a prefix and a resource id. setRoomBackground falls
 * back to setTemplateBackground when it gets no URL. Both methods re-post themselves to the main
 * thread, so configBg is only called on the main looper.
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

import app.room.core.IBaseRoomCore;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi;
import com.yy.common.util.AppEnvironment;
import com.yy.mobile.dreamer.baseapi.common.ChannelMaskProvider;
import com.yy.mobile.imageloader.ImageDrawableCache;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.DreamerRoomApi;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.util.BitmapUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class RoomUtils {
    public static final String ROOM_UTILS_TAG = "RoomUtils";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RoomUtils instance;

    /**
     * The drawable resource id is appended to this prefix to form the cache key, so resource id 5
     * gives key_room_background_bitmap_5.
     */
    private static String BACKGROUND_BITMAP_KEY_PREFIX = "key_room_background_bitmap_";

    /**
     * Logs the bitmap's width, height and allocated bytes. A non-null drawable must be a
     * BitmapDrawable, or the cast throws.
     */
    private void calculateBitmapInfo(Drawable drawable) {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"calculateBitmapInfo", drawable});
        String logInfo;
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            logInfo = "calculateBitmapInfo width = "
                    + bitmap.getWidth() + "height = " + bitmap.getHeight()
                    + "memory byte = " + bitmap.getAllocationByteCount();
        } else {
            logInfo = "drawable is null!";
        }
        Logger.info(ROOM_UTILS_TAG, logInfo);
    }

    /**
     * Returns the path built from the current milliseconds even when saveBitmap fails, because
     * saveBitmap only logs its IOExceptions.
     */
    public static String createScreenshot(Activity activity) {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"createScreenshot", activity});
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap is taken from the cache at the view's measured size before the cache is
        // turned off and destroyed below.
        Bitmap bitmap =
                Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        // Every file name ends in _report_screen.png and starts with the capture time, so two
        // captures in the same millisecond produce the same path.
        String imagePath = AppEnvironment.getInstance().getScreenshotDir() + "/" + System.currentTimeMillis() + "_report_screen.png";
        saveBitmap(bitmap, imagePath);
        return imagePath;
    }

    /**
     * 创建截图，将 view 顶部 height 高度的内容画到窗口截图的底部
     */
    public static String createScreenshotWithView(Activity activity, View view , int height) {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"createScreenshot", activity, view, new Integer(height)});
        // The whole window is captured at its laid-out size, unlike createScreenshot, which uses
        // the measured size.
        View parentView = activity.getWindow().getDecorView();
        parentView.setDrawingCacheEnabled(true);
        parentView.buildDrawingCache();
        Bitmap parentBitmap =
                Bitmap.createBitmap(parentView.getDrawingCache(), 0, 0, parentView.getWidth(), parentView.getHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Only the top height pixels of view are cut, across its full width.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0 , view.getWidth(),  height);
        // Drawing goes onto parentBitmap itself, so the strip covers the bottom of the window
        // image. For example, a 1920-pixel window with height 300 is overdrawn from y = 1620 down.
        Canvas canvas = new Canvas(parentBitmap);
        Paint paint = new Paint();
        //从(0, parentView.getHeight() - height)开始画bitmap
        canvas.drawBitmap(bitmap , 0 , parentView.getHeight() - height , paint);
        parentView.destroyDrawingCache();
        view.destroyDrawingCache();
        String imagePath = AppEnvironment.getInstance().getScreenshotDir() + "/" + System.currentTimeMillis() + "_report_screen.png";
        saveBitmap(parentBitmap, imagePath);
        return imagePath;
    }

    public static RoomUtils getInstance() {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"getInstance"});
        if (instance == null) {
            instance = new RoomUtils();
        }
        return instance;
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value of 100 has no effect. It creates the
     * screenshot directory whatever directory filePath names. With a null bitmap the file is still
     * created, but it stays empty. IOExceptions are logged and not thrown, and the stream is
     * closed in finally.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"saveBitmap", bitmap, filePath});
        FileOutputStream out = null;
        try {
            if(!AppEnvironment.getInstance().getScreenshotDir().exists()) {
                AppEnvironment.getInstance().getScreenshotDir().mkdirs();
            }
            out = new FileOutputStream(filePath);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            Logger.error(ROOM_UTILS_TAG, "saveBitmap IOException");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(ROOM_UTILS_TAG, "saveBitmap IOException");
                }
            }
        }
    }

    public Bitmap getRoomBackgroundBitmapFromResId(int resId) {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"getRoomBackgroundBitmapFromResId", new Integer(resId)});
        int drawableResId = resId;
        // Zero or a negative id selects the default room background. The log below still reports
        // the id that was passed in.
        if (resId <= 0) {
            drawableResId = R.drawable.bg_basic_room;
        }
        BitmapDrawable bitmapDrawable = ImageDrawableCache.get(BACKGROUND_BITMAP_KEY_PREFIX + drawableResId);
        Bitmap retBitmap = null;
        if (bitmapDrawable != null) {
            retBitmap = bitmapDrawable.getBitmap();
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at half width and half height, so a 1080×1920 drawable becomes 540×960,
            // about a quarter of the memory.
            opts.inSampleSize = 2;
            retBitmap = BitmapUtils.decodeResource(AppEnvironment.getInstance().getContext(), drawableResId, opts);
            // Later calls with the same id reuse this bitmap rather than decoding it again.
            ImageDrawableCache.put(BACKGROUND_BITMAP_KEY_PREFIX + drawableResId, new BitmapDrawable(retBitmap));
        }
        if (Logger.isDebugEnabled()) {
            Logger.info(ROOM_UTILS_TAG, "getRoomBackgroundBitmapFromResId resId=" + resId + ", memory byte=" + retBitmap.getAllocationByteCount());
        }
        return retBitmap;
    }

    public void setRoomBackground(String bgUrl) {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"setRoomBackground", bgUrl});
        // Called off the main thread, the method re-posts itself and returns at once. The
        // background is set later, on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_RoomUtils$2", new Object[]{"run"});
                    Logger.debug(ROOM_UTILS_TAG, "postToMainThread setRoomBackground");
                    setRoomBackground(bgUrl);
                }
            });
            return;
        }
        Logger.debug(ROOM_UTILS_TAG, "setRoomBackground: bgUrl: " + bgUrl);
        // A null or empty URL falls back to the template's background. If the DreamerRoomApi
        // service is absent, nothing is set.
        if (bgUrl != null && !bgUrl.equals("")) {
            DreamerRoomApi fenneRoUiFunApi = ServiceLocator.getService(DreamerRoomApi.class);
            if (fenneRoUiFunApi != null) {
                fenneRoUiFunApi.configBg(ILiveBackgroundApi.Type.TYPE_DEFAULT, bgUrl);
            }
        } else {
            setTemplateBackground();
        }
    }

    /**
     * Looks up the current template's background URL and sends it to the room UI as the default
     * background. Like setRoomBackground, it runs only on the main thread.
     */
    public void setTemplateBackground() {
        LogInjectManager.info("Inject_RoomUtils", new Object[]{"setTemplateBackground"});
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_RoomUtils$1", new Object[]{"run"});
                    Logger.debug(ROOM_UTILS_TAG, "postToMainThread setTemplateBackground");
                    setTemplateBackground();
                }
            });
            return;
        }
        Logger.debug(ROOM_UTILS_TAG, "setTemplateBackground");
        ITemplateManager iTemplateManager = (ITemplateManager) ServiceLocator.getService(ITemplateManager.class);
        if (iTemplateManager != null) {
            // In the unicom channel, only the "PC" template gets its background applied here. All
            // other templates return without a change.
            if (ChannelMaskProvider.isUnicomChannel() && !"PC".equals(iTemplateManager.getTemplateName())) {
                Logger.debug(ROOM_UTILS_TAG, "当前非联运语音房模板，忽略");
                return;
            }
            // Also in the unicom channel, the template background is skipped while the room core
            // exists but has no cached room detail info yet.
            if (ChannelMaskProvider.isUnicomChannel() && ServiceLocator.getService(IBaseRoomCore.class) != null
                    && ((IBaseRoomCore) ServiceLocator.getService(IBaseRoomCore.class)).getCachedRoomDetailInfo() == null) {
                Logger.debug(ROOM_UTILS_TAG, "联运语音房直播间，在RoomDetailInfo为null时，忽略");
                return;
            }
            // The URL is forwarded as is, without the empty check that setRoomBackground makes.
            String bgUrl = iTemplateManager.getTemplateBg();
            DreamerRoomApi fenneRoUiFunApi = ServiceLocator.getService(DreamerRoomApi.class);
            if (fenneRoUiFunApi != null) {
                fenneRoUiFunApi.configBg(ILiveBackgroundApi.Type.TYPE_DEFAULT, bgUrl);
            }
        }
    }

}
