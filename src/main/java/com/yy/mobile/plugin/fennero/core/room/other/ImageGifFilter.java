/*
 * Converts image tags in chat text ([dyimg]…[/dyimg] and [Image]…[/Image]) into spans.
 * parseSpannableWithTag finds each tag whose body is a link and downloads its bytes. It detects
 * the format and hands the result to parseSpannableWithFormat, which attaches a GIF span, a cached
 * bitmap span, a loading span replaced later by requestImage, or a placeholder span.
 * preLoadMediaInfo instead downloads every tagged image into ImageDrawableCache ahead of display,
 * and counts finished downloads on a shared AtomicInteger so its listener runs once. Static
 * helpers size bitmaps into a fixed box, center-crop and round them under one shared lock, and
 * rewrite or test tagged strings.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import com.yy.mobile.util.ActivityUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.bumptech.glide.util.Preconditions;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.util.AppEnvironment;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.imageloader.ImageDecoder;
import com.yy.mobile.imageloader.ImageDrawableCache;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.ui.display.MediaDisplayApi;
import com.yy.mobile.plugin.fennero.ui.widget.GifDrawableSpan;
import com.yy.mobile.richtext.media.ImageSpanBase;
import com.yy.mobile.richtext.media.MediaFilter2;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.ClickUtils;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.peiwan.util.ImageFormat;
import com.yy.peiwan.util.ImageFormatDetector;
import com.yy.peiwan.widget.imagespan.PlaceholderSpan;

import app.channel.message.ChannelMessageProcessor;
import ServiceLocator2.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 支持展示图片，Gif
 */
@SuppressLint("CheckResult")
public class ImageGifFilter extends MediaFilter2 {
    public static final String TAG = "ImageGifFilter";
    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String DYIMG_BEGIN_TAG = "[dyimg]";
    public static final String IMAGE_BEGIN_TAG = "[Image]";
    public static final String DYIMG_END_TAG = "[/dyimg]";
    public static final String IMAGE_END_TAG = "[/Image]";
    /**
     * Ratios are width divided by height, so 9/16 is about 0.5625 and 16/9 is about 1.78.
     * getOptimizedSize clamps the width of images whose ratio falls outside this range.
     */
    public static final float MIN_ASPECT_RATIO = 9f / 16; //最小宽高比
    public static final float MAX_ASPECT_RATIO = 16f / 9;

    /**
     * Static, so every instance and thread shares it. It serializes the Canvas drawing in
     * centerCrop and getRoundedCornerBitmap.
     */
    private static final Lock LOCK = new ReentrantLock();

    /**
     * Keyed by the AtomicInteger instance that one preLoadMediaInfo call creates. AtomicInteger
     * keeps identity equality, so concurrent loads never share an entry. countDown removes the
     * entry when that load ends.
     */
    private final Map<AtomicInteger, String> resolvedContents = new ConcurrentHashMap<>();
    /**
     * Built by MediaFilter2.createFilterPattern from the tag pair. getImageInfo, getImageMatcher
     * and isImageMessage share it, so changing the tags changes all of them.
     */
    protected static final Pattern DYIMG_PATTERN =
            MediaFilter2.createFilterPattern(DYIMG_BEGIN_TAG, DYIMG_END_TAG);
    protected static final Pattern IMAGE_PATTERN =
            MediaFilter2.createFilterPattern(IMAGE_BEGIN_TAG, IMAGE_END_TAG);

    /**
     * 图文混排图片中部最优尺寸(dp)
     */
    public static final float MEDIUM_SIZE =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, Resources.getSystem().getDisplayMetrics());

    /**
     * 图文混排图片最小尺寸(dp)
     */
    public static final float MIN_SIZE =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, Resources.getSystem().getDisplayMetrics());

    /**
     * 图文混排图片最大尺寸(dp)
     */
    public static final float MAX_SIZE =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 146, Resources.getSystem().getDisplayMetrics());

    /**
     * 圓角大小
     */
    public static final float CORNER_RADIUS =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics());

    /**
     * Puts every tag on a line of its own, then trims one leading and one trailing newline so the
     * text does not gain blank edges. Example: "hi[dyimg]u[/dyimg]" becomes
     * "hi\n[dyimg]u[/dyimg]\n", then "hi\n[dyimg]u[/dyimg]".
     */
    public static String addNewLineInCenter(String content) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"addNewLineInCenter", content});
        content = content.replace(DYIMG_BEGIN_TAG, "\n" + DYIMG_BEGIN_TAG);
        content = content.replace(DYIMG_END_TAG, DYIMG_END_TAG + "\n");
        content = content.replace(IMAGE_BEGIN_TAG, "\n" + IMAGE_BEGIN_TAG);
        content = content.replace(IMAGE_END_TAG, IMAGE_END_TAG + "\n");
        // Only the first character is removed here, so content that already began with a newline
        // keeps one newline at the start.
        if (content.indexOf("\n") == 0) {
            content = content.replaceFirst("\n", "");
        }
        if (content.endsWith("\n")) {
            content = content.substring(0, content.length() - 1);
        }

        return content;
    }


    /**
     * 锁定裁剪长宽到指定大小
     */
    public static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"centerCrop", bitmap, new Integer(width), new Integer(height)});
        // Returns the same instance when no crop is needed, so callers may get their input back
        // rather than a copy.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        float scaleX, scaleY, deltaX = 0.f, deltaY = 0.f;
        Matrix matrix = new Matrix();
        // Scale to fill.
        if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
            scaleY = height / (float) bitmap.getHeight();
            scaleX = scaleY;
            deltaX = (width - bitmap.getWidth() * scaleX) * 0.5f;
        } else {
            scaleX = width / (float) bitmap.getWidth();
            scaleY = scaleX;
            deltaY = (height - bitmap.getHeight() * scaleY) * 0.5f;
        }

        Bitmap pool = bitmap;
        // The result uses the source's config, or ARGB_8888 when the source reports none.
        bitmap = Bitmap.createBitmap(width, height,
                getNonNullConfig(pool));
        matrix.setScale(scaleX, scaleY);
        // The offset is applied after scaling, so it is in target pixels. It is rounded to whole
        // pixels before use.
        matrix.postTranslate((int) (deltaX + 0.5f), (int) (deltaY + 0.5f));
        LOCK.lock();
        try {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(pool, matrix, paint);
            // Detaches the canvas from the result before it is returned.
            canvas.setBitmap(null);

        } finally {
            LOCK.unlock();
        }
        return bitmap;
    }

    /**
     * 将文本中的[dyimg]图片全部替换成指定字符串
     *
     * @param content       需要处理的内容
     * @param stringReplace 需要替换成的字符串
     * @return 返回修改后的字符串
     */
    public static String replaceAllImages(String content, String stringReplace) {
        // Only [dyimg] tags are replaced, and their body must be one or more characters that are
        // not square brackets. "[dyimg][/dyimg]" and all [Image] tags stay unchanged.
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"replaceImageWithGivenStr", content, stringReplace});
        return content.replaceAll(escapeRegex(DYIMG_BEGIN_TAG)
                        + "[^\\[\\]]+" + escapeRegex(DYIMG_END_TAG)
                , stringReplace);
    }

    /**
     * 将某链接替换成needReplace
     *
     * @param content     需要处理的内容
     * @param srcUrl      要替换的链接URL
     * @param needReplace 替换成的字符串
     * @return 返回替换后的内容字符串
     */
    public static String replaceImageByLink(String content, String srcUrl, String needReplace) {
        // Plain literal replacement, not a regex. Every occurrence of either tag form wrapped
        // around exactly srcUrl is replaced; a tag with any other body is untouched.
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"replaceImageWithGivenStr", content, srcUrl, needReplace});
        String needReplaceStringDyImg = "[dyimg]" + srcUrl + "[/dyimg]";
        String needReplaceStringRecvImg = "[Image]" + srcUrl + "[/Image]";
        content = content.replace(needReplaceStringDyImg, needReplace);
        return content.replace(needReplaceStringRecvImg, needReplace);
    }

    /**
     * Covers the tag's text range with a PlaceholderSpan showing a string resource. Every failure
     * path in display parsing ends here.
     */
    private void useDefaultPlaceHolder(Spannable spannable, MediaInfo info) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"useDefaultPlaceHolder", spannable, info});
        PlaceholderSpan placeholderSpan = new PlaceholderSpan();
        placeholderSpan.setText(AppEnvironment.getInstance().getAppContext().getString(R.string.channel_not_support_msg_style));
        spannable.setSpan(placeholderSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @param isMd5 为 true 时用 url 替换内容中的 info.content
     * @param url   图片下载地址
     */
    private void checkFileAndDownload(Context context, String content, @NonNull ImageGifFilter.OnLoadFinishListener onLoadFinishListener,
                                      boolean isMd5, AtomicInteger counter, Vector<MediaInfo> loadFailedList, MediaInfo info,
                                      String url) {
        // Handles one tag of a preload and leads, by every path, to exactly one countDown. A link
        // that fails isUrl is a failure at once. This covers the empty or missing link that the
        // [Image] branch of preLoadMediaInfo can pass. Otherwise the downloaded bytes decide: a
        // GIF is counted without caching, an unrecognised payload from a link without an image
        // suffix is a failure, and the rest goes to preLoadImage for decoding and caching.
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"checkFileAndDownload", context, content, onLoadFinishListener,
                new Boolean(isMd5), counter, loadFailedList, info, url});
        Logger.info(TAG, "checkFileAndDownload isMd5=" + isMd5 + ",link=" + url);
        if (isUrl(url)) {
            ImageManager.getInstance().loadImageBytes(url)
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] data) {
                            LogInjectManager.info("Inject_ImageGifFilter$1", new Object[]{"accept", data});
                            ImageFormat format = ImageFormatDetector.detect(data);
                            Logger.info(TAG, "checkFileAndDownload  saveBitmapAsFile getMimeType=" + format + ", isImageUrl=" + String.valueOf(isImageUrl(url)));
                            // When the tag body is a key rather than a link, the key is replaced
                            // by the resolved url in the content handed to the listener. A later
                            // parse then finds a url, which matches the cache key preLoadImage
                            // stores under. Each callback adds its own key's replacement to the
                            // content that earlier callbacks of the same load have resolved.
                            String formatContent = content;
                            if (isMd5) {
                                synchronized (counter) {
                                    String current = resolvedContents.get(counter);
                                    formatContent = (current != null ? current : content).replace(info.content, url);
                                    resolvedContents.put(counter, formatContent);
                                }
                            }
                            if (ImageFormat.GIF.equals(format)) {
                                // Empty or missing bytes are recorded as a failure, but the call
                                // still reports isGif true to countDown.
                                if (data == null || data.length <= 0) {
                                    loadFailedList.add(info);
                                }
                                countDown(counter, onLoadFinishListener, loadFailedList, formatContent, true);
                            } else if (ImageFormat.UNKNOWN.equals(format) && !isImageUrl(url)) {
                                loadFailedList.add(info);
                                countDown(counter, onLoadFinishListener, loadFailedList, formatContent, false);
                            } else {
                                preLoadImage(counter, info, url, data, loadFailedList, onLoadFinishListener, formatContent);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogInjectManager.info("Inject_ImageGifFilter$2", new Object[]{"accept", throwable});
                            Logger.error(TAG, "checkFileAndDownload saveBitmapAsFile error " + throwable);
                            loadFailedList.add(info);
                            // The original content is passed here. countDown still prefers the
                            // entry in resolvedContents when other callbacks of the same load have
                            // resolved keys.
                            countDown(counter, onLoadFinishListener, loadFailedList, content, false);
                        }
                    });
        } else {
            Logger.info(TAG, "checkFileAndDownload url is invalid");
            loadFailedList.add(info);
            countDown(counter, onLoadFinishListener, loadFailedList, content, false);
        }
    }

    private void countDown(AtomicInteger counter, @NonNull OnLoadFinishListener onLoadFinishListener,
                           Vector<MediaInfo> loadFailedList, String formatContent, boolean isGif) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"countDown", counter, onLoadFinishListener, loadFailedList, formatContent, new Boolean(isGif)});
        // Every MediaInfo passed to checkFileAndDownload must reach countDown exactly once. Only
        // the decrement that reaches 0 notifies the listener, with every resolved key replaced and
        // the isGif flag of whichever download finished last. With no image tags, the counter
        // starts at 0 and the listener is not called.
        if (counter.decrementAndGet() == 0) {
            // Removing the entry keeps the shared map from holding content after the load ends.
            // formatContent is the fallback when no [Image] key was resolved.
            String resolved = resolvedContents.remove(counter);
            onLoadFinishListener.onLoadFinish(loadFailedList, resolved != null ? resolved : formatContent, isGif);
        }
    }

    /**
     * Delegates to MediaFilter2 with the [dyimg] pair. The At variant below also passes a start
     * position.
     */
    public static String createImageMessage(String content) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"createImageMessage", content});
        return createMediaMessage(DYIMG_BEGIN_TAG, DYIMG_END_TAG, content);
    }

    public static String createImageMessageAt(String content, int start) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"createImageMessage", content, new Integer(start)});
        return createMediaMessageAt(DYIMG_BEGIN_TAG, DYIMG_END_TAG, content, start);
    }

    /**
     * Always rounds the corners, because toBitmapDrawable is called with isCircular true.
     */
    public static BitmapDrawable getResourceImageDrawable(Context context, int resourceId) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageDrawable", context, new Integer(resourceId)});
        Bitmap bitmap = ImageDecoder.decodeResource(context, resourceId, ImageConfig.defaultConfig());
        return toBitmapDrawable(context, bitmap, true);
    }

    /**
     * Returns null for a null bitmap. Otherwise it sizes the image with getOptimizedSize, crops it
     * to that box truncated to whole pixels, optionally rounds the corners, and sets the bounds a
     * span needs. Example at density 2: 400x300 has ratio 1.33, so it becomes 218x164.
     */
    public static BitmapDrawable toBitmapDrawable(Context context, Bitmap bitmap, boolean isCircular) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageDrawable", context, bitmap, new Boolean(isCircular)});
        if (bitmap == null) {
            Logger.error(TAG, "bitmap is null");
            return null;
        }
        float[] optimizedSize = getOptimizedSize(bitmap.getWidth(), bitmap.getHeight());
        float width = optimizedSize[0];
        float height = optimizedSize[1];

        bitmap = centerCrop(bitmap, (int) width, (int) height);
        if (isCircular) { //需要圓角的情况
            // The radius here is 9 dp converted by DensityUtil.
            bitmap = getRoundedCornerBitmap(bitmap, DensityUtil.dip2px(AppEnvironment.getInstance().getAppContext(), 9.0f));
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        Logger.debug(TAG, "width = " + width + "; height = " + height);
        bitmapDrawable.setBounds(0, 0, (int) Math.max(width, 0), (int) Math.max(height, 0));
        return bitmapDrawable;
    }

    /**
     * A path that ImageDecoder cannot decode yields a null bitmap and therefore a null drawable.
     */
    public static BitmapDrawable getImageDrawableFromPath(Context context, String imagePath) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageDrawable", context, imagePath});
        Bitmap previewImage = ImageDecoder.decodeFile(imagePath, ImageConfig.defaultConfig());
        return toBitmapDrawable(context, previewImage, true);
    }

    /**
     * On a cache hit for key, the passed bitmap and isCircular are ignored and the cached drawable
     * is returned.
     */
    public static Drawable getImageDrawableFromBitmap(Context context,String key, Bitmap bitmap, boolean isCircular) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageDrawableFromBitmap", context, key, bitmap, new Boolean(isCircular)});
        BitmapDrawable imageDrawableOfCache = ImageDrawableCache.get(key);
        if (imageDrawableOfCache != null) {
            Logger.debug(TAG, "getImageDrawableFromBytes from cache");
            return imageDrawableOfCache;
        }

        BitmapDrawable bitmapDrawable = toBitmapDrawable(context, bitmap, isCircular);
        ImageDrawableCache.put(key, bitmapDrawable);
        return bitmapDrawable;
    }

    /**
     * preLoadImage and requestImage key this cache by the image link. parseSpannableWithFormat
     * looks it up by the tag body, so a preloaded link is shown without another decode. Decoding
     * always uses the application context.
     */
    public static Drawable getImageDrawableFromBytes(String key, byte[] imageBytes, boolean isCircular) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageDrawableFromBytes", key, imageBytes, new Boolean(isCircular)});
        BitmapDrawable imageDrawableOfCache = ImageDrawableCache.get(key);
        if (imageDrawableOfCache != null) {
            Logger.debug(TAG, "getImageDrawableFromBytes from cache");
            return imageDrawableOfCache;
        }

        Bitmap bitmap = ImageDecoder.decodeByteArray(imageBytes, ImageConfig.defaultConfig());
        BitmapDrawable bitmapDrawable = toBitmapDrawable(AppEnvironment.getInstance().getAppContext(), bitmap, isCircular);
        ImageDrawableCache.put(key, bitmapDrawable);
        return bitmapDrawable;
    }

    /**
     * All [dyimg] matches come first, then all [Image] matches. With mixed tags, the list is not
     * in text order, and indexes set from it follow this order too.
     */
    public static List<MediaInfo> getImageInfo(String content) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageInfo", content});
        List<MediaInfo> list = MediaFilter2.getMediaInfoList(content, DYIMG_PATTERN.matcher(content), DYIMG_BEGIN_TAG, DYIMG_END_TAG);
        List<MediaInfo> infoList = MediaFilter2.getMediaInfoList(content, IMAGE_PATTERN.matcher(content), IMAGE_BEGIN_TAG, IMAGE_END_TAG);
        list.addAll(infoList);
        return list;
    }

    /**
     * Matches [dyimg] tags only, not [Image].
     */
    public static Matcher getImageMatcher(String content) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageMatcher", content});
        return DYIMG_PATTERN.matcher(content);
    }

    //判断图片类型
    public static String getImgMimeType(File file) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImgMimeType", file});
        //主要type  gif png jpg  webp
        BitmapFactory.Options sharpOptions = new BitmapFactory.Options();
        sharpOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), sharpOptions);
        return sharpOptions.outMimeType;
    }

    @NonNull
    private static Bitmap.Config getNonNullConfig(@NonNull Bitmap bitmap) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getNonNullConfig", bitmap});
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * 根据原始尺寸返回指定大小并保持比例的尺寸数组
     *
     * @return 返回一个长度为2的尺寸数组,0代表WIDTH的值, 1代表height的值
     */
    public static float[] getOptimizedSize(int originalWidth, int originalHeight) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getOptimizedSize", new Integer(originalWidth),
                new Integer(originalHeight)});
        float[] optimizedSize = new float[2];

        float optimizedWidth = 0;
        float optimizedHeight = 0;
        float ratio = originalWidth / (originalHeight == 0 ? MEDIUM_SIZE : (float) originalHeight);

        if (ratio < MIN_ASPECT_RATIO) {
            optimizedWidth = MIN_SIZE;
            optimizedHeight = MEDIUM_SIZE;
        } else if (ratio >= MIN_ASPECT_RATIO && ratio <= MAX_ASPECT_RATIO) {
            optimizedHeight = MEDIUM_SIZE;
            optimizedWidth = optimizedHeight * ratio;
        } else if (ratio > MAX_ASPECT_RATIO) {
            optimizedWidth = MAX_SIZE;
            optimizedHeight = MEDIUM_SIZE;
        }

        optimizedSize[0] = optimizedWidth;
        optimizedSize[1] = optimizedHeight;

        return optimizedSize;
    }

    /**
     * 根据原始尺寸返回指定大小并保持比例的尺寸数组
     *
     * @return 返回一个长度为2的尺寸数组,0代表WIDTH的值, 1代表height的值
     */
    public static float[] getOptimizedSizeOfGif(int originalWidth, int originalHeight, int maxHeight) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getOptimizedSizeOfGif", new Integer(originalWidth),
                new Integer(originalHeight), new Integer(maxHeight)});
        float[] optimizedSize = new float[2];
        // A maxHeight of zero or less falls back to MEDIUM_SIZE.
        float targetHeight = maxHeight <= 0 ? MEDIUM_SIZE : maxHeight;

        // scale is the smaller of the source ratio and MEDIUM_SIZE/targetHeight. Example with
        // maxHeight 0 and MEDIUM 164: a 200x100 source gives min(2, 1) = 1, so the result is [100,
        // 164] per the two lines below.
        float scale = Math.min(originalWidth / (float) originalHeight, MEDIUM_SIZE / targetHeight);

        optimizedSize[0] = (float) originalHeight * scale;
        optimizedSize[1] = targetHeight * scale;

        return optimizedSize;
    }

    /**
     * 获取圓角图片
     *
     * @param bitmap                位图
     * @param roundPixels           圓角大小
     * @return 圓角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPixels) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getRoundedCornerBitmap", bitmap, new Integer(roundPixels)});
        boolean check = roundPixels > 0;
        try {
            Preconditions.checkArgument(check, "roundingRadius must be greater than 0.");
            Bitmap pool = bitmap;
            bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            BitmapShader skin = new BitmapShader(pool, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(skin);
            RectF rectF = new RectF(0, 0, pool.getWidth(), pool.getHeight());
            LOCK.lock();
            try {
                Canvas canvas = new Canvas(bitmap);
                // Clears the new bitmap so the pixels outside the rounded corners stay fully
                // transparent.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 设置Bitmap背景色为透明
                canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
                canvas.setBitmap(null);
            } catch (Throwable throwable) {
                // A drawing failure is logged, and the new bitmap is still returned, possibly only
                // partly drawn.
                System.gc();
                Logger.error(TAG, "drawRoundRect error " + throwable);
            } finally {
                LOCK.unlock();
            }
            return bitmap;
        } catch (Throwable throwable) {
            // 未获取锁时失败，无需释放锁
            System.gc();
            Logger.error(TAG, "drawRoundRect error " + throwable);
            return bitmap;
        }
    }

    /**
     * 判断字符串是否是图片消息
     */
    public static boolean isImageMessage(String content) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"isImageMessage", content});
        return DYIMG_PATTERN.matcher(content).find() || IMAGE_PATTERN.matcher(content).find();
    }

    /**
     * Checks only the suffix, and is case-sensitive. "a.PNG", ".webp" or a link with a query
     * string after ".png" all give false. Null or empty gives false.
     */
    private Boolean isImageUrl(String url) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"isImageUrl", url});
        Boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(".png")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Requires a full match and that the text opens and closes with the same tag kind. It does not
     * require a single tag: "[dyimg]a[/dyimg]hi[dyimg]b[/dyimg]" gives true.
     */
    public static boolean isOnlyImageMessage(String chatMessage) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"isOnlyImageMessage", chatMessage});
        boolean startDyimg = chatMessage.startsWith(DYIMG_BEGIN_TAG) && chatMessage.endsWith(DYIMG_END_TAG);
        boolean startimg = chatMessage.startsWith(IMAGE_BEGIN_TAG) && chatMessage.endsWith(IMAGE_END_TAG);
        return isImageMessage(chatMessage) && (startDyimg || startimg);
    }

    /**
     * Needs a full match somewhere, and the text must begin with an opening tag of either kind.
     */
    public static boolean isStartWithTag(String chatMessage) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"isStartWithTag", chatMessage});
        return isImageMessage(chatMessage)
                && (chatMessage.startsWith(DYIMG_BEGIN_TAG)
                || chatMessage.startsWith(IMAGE_BEGIN_TAG));
    }

    /**
     * Called on the main thread after the format is known. GIFs are loaded again as GifDrawable,
     * and an unrecognised payload from a link without an image suffix gets the placeholder.
     * Everything else is shown from ImageDrawableCache, or through a loading span until
     * requestImage finishes.
     */
    private void parseSpannableWithFormat(ImageFormat formatType, Context context, MediaInfo info, Spannable spannable) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"parseSpannable", formatType, context, info, spannable});
        if (ImageFormat.GIF.equals(formatType)) {
            ImageManager.getInstance().loadGif(context, info.content,
                    new ResponseListener<GifDrawable>() {
                        @Override
                        public void onResponse(GifDrawable gifDrawable) {
                            LogInjectManager.info("Inject_ImageGifFilter$6", new Object[]{"onResponse", gifDrawable});
                            Logger.info(TAG, "parseSpannable loadGif2 ");
                            GifDrawableSpan gifDrawableSpan = new GifDrawableSpan(gifDrawable);
                            int gifWidth = gifDrawable.getIntrinsicWidth();
                            int gifHeight = gifDrawable.getIntrinsicHeight();

                            // Fits the GIF inside MIN_SIZE wide by MEDIUM_SIZE tall and keeps its
                            // ratio. At density 2, a 200x100 GIF gets min(92/200, 164/100) = 0.46
                            // and is drawn 92x46.
                            float gifScale = Math.min(MIN_SIZE / (float) gifWidth, MEDIUM_SIZE / (float) gifHeight);

                            gifDrawable.setBounds(0, 0, (int) (gifWidth * gifScale), (int) (gifHeight * gifScale));
                            ImageClickSpan imageClickSpan = new ImageClickSpan(context, info);
                            // 图片占位
                            spannable.setSpan(imageClickSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(gifDrawableSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(Exception error) {
                            LogInjectManager.info("Inject_ImageGifFilter$7", new Object[]{"onErrorResponse", error});
                            Logger.error(TAG, "loadGif2 error " + error);
                            useDefaultPlaceHolder(spannable, info);
                        }
                    });
        } else if (ImageFormat.UNKNOWN.equals(formatType) && !isImageUrl(info.content)) {
            Logger.error(TAG, "parseSpannable useDefaultPlaceHolder");
            useDefaultPlaceHolder(spannable, info);
        } else {
            // Looked up by the tag body, which equals the link key used by preLoadImage and
            // requestImage.
            BitmapDrawable drawable = ImageDrawableCache.get(info.content); // 从缓存获取图片
            Logger.info(TAG, "parseSpannable--drawable == null " + (drawable == null));
            // 判断缓存是否存在
            if (drawable == null) {
                Logger.info(TAG, "parseSpannable drawable == null");
                Drawable defDrawable = getCachedResourceDrawable(R.drawable.channel_msg_pic_loading);
                //加载中
                ImageDownloadSpan imageDownloadSpan = new ImageDownloadSpan(defDrawable, "加载中");
                spannable.setSpan(imageDownloadSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 回调加载
                requestImage(info, context, spannable);
            } else {
                Logger.debug(TAG, "ImImageSpan ok~");
                ImageGifFilter.ImageSpan span = new ImageGifFilter.ImageSpan(drawable);
                spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Decodes and caches the bytes under url with rounded corners. Empty bytes or a failed decode
     * add info to the failures. Either way it ends in one countDown with isGif false.
     */
    private void preLoadImage(AtomicInteger counter, @NonNull MediaInfo info, String url, byte[] data, Vector<MediaInfo> loadFailedList, @NonNull OnLoadFinishListener onLoadFinishListener, String formatContent) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"preLoadImage", counter, info, url, data, loadFailedList, onLoadFinishListener, formatContent});
        Logger.debug(TAG, "preLoadImage url == " + url);
        if (data != null && data.length > 0) {
            Drawable drawable = getImageDrawableFromBytes(url, data, true);
            if (drawable == null) {
                loadFailedList.add(info);
            }
        } else {
            Logger.info(TAG, "preLoadImage--error");
            loadFailedList.add(info);
        }

        countDown(counter, onLoadFinishListener, loadFailedList, formatContent, false);
    }

    private void removeLoadingSpan(Spannable spannable, MediaInfo info) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"removeLoadingSpan", spannable, info});
        // ImageDownloadSpan extends ImageLoadingSpan, so this finds it. Only loading spans inside
        // this tag's range are removed, and other tags keep theirs.
        ImageGifFilter.ImageLoadingSpan[] imageDownloadSpans = spannable.getSpans(info.start, info.end, ImageGifFilter.ImageLoadingSpan.class);
        for (ImageGifFilter.ImageLoadingSpan imageDownloadSpan : imageDownloadSpans) {
            spannable.removeSpan(imageDownloadSpan);
        }
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int htmFlags) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"parseSpannable", context, spannable, new Integer(htmFlags)});
        // Passes a null tag, so every MediaInfo gets a null tag.
        parseSpannableWithTag(context, spannable, htmFlags, null);
    }

    /**
     * The bytes are decoded and cached in map, before observeOn, so that work runs off the main
     * thread. Span changes happen on the main thread. Both outcomes remove the loading span first
     * so it does not stay under the result.
     */
    public void requestImage(MediaInfo info, Context context, Spannable spannable) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"requestImage", info, context, spannable});
        String url = info.content;
        Logger.debug(TAG, "requestImage url == " + url);
        ImageManager.getInstance().loadImageBytes(url)
                .map(new Function<byte[], Drawable>() {
                    @Override
                    public Drawable apply(byte[] bytes) {
                        LogInjectManager.info("Inject_ImageGifFilter$10", new Object[]{"apply", bytes});
                        return getImageDrawableFromBytes(url, bytes, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) {
                        LogInjectManager.info("Inject_ImageGifFilter$8", new Object[]{"accept", drawable});
                        removeLoadingSpan(spannable, info);
                        Logger.info(TAG, "requestImage-> onResponse");
                        if (drawable == null) {
                            useDefaultPlaceHolder(spannable, info);
                        } else {
                            ImageGifFilter.ImageSpan span = new ImageGifFilter.ImageSpan(drawable);
                            spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ImageClickSpan(context, info), info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_ImageGifFilter$9", new Object[]{"accept", throwable});
                        removeLoadingSpan(spannable, info);
                        Logger.info(TAG, "requestImage--error = " + throwable);
                        useDefaultPlaceHolder(spannable, info);
                    }
                });
    }


    /**
     * 从资源中读取的本地图片
     */
    public Drawable getCachedResourceDrawable(int resourceId) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageDrawable", new Integer(resourceId)});
        BitmapDrawable drawable = ImageDrawableCache.get(String.valueOf(resourceId));
        if (drawable == null) {
            drawable = getResourceImageDrawable(AppEnvironment.getInstance().getAppContext(), resourceId);
            ImageDrawableCache.put(String.valueOf(resourceId), drawable);
        }
        return drawable;
    }

    /**
     * Keyed by the file path. A file that fails to decode gives null.
     */
    public Drawable getCachedImageDrawable(String imagePath) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"getImageDrawable", imagePath});
        BitmapDrawable drawable = ImageDrawableCache.get(imagePath);
        if (drawable == null) {
            drawable = getImageDrawableFromPath(AppEnvironment.getInstance().getAppContext(), imagePath);
            ImageDrawableCache.put(imagePath, drawable);
        }
        return drawable;
    }

    // 下载图片并预加载，放入 ImageDrawableCache
    public void preLoadMediaInfo(Context context, String content, @NonNull OnLoadFinishListener onLoadFinishListener) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"preLoadMediaInfo", context, content, onLoadFinishListener});
        List<MediaInfo> infoList = getImageInfo(content);
        AtomicInteger counter = new AtomicInteger(infoList.size());
        Vector<MediaInfo> loadFailedList = new Vector<>();

        ChannelMessageProcessor channelMessageProcessor;
        for (final MediaInfo info : infoList) {
            String url;
            String formatContent;
            formatContent = content; // 格式化的内容
            boolean isMd5;
            if (isUrl(info.content)) {
                isMd5 = false;
                url = info.content;
            } else if ("[Image]".equals(info.regBegin)) { // 非链接内容从接收图片信息中查找链接
                isMd5 = true;
                channelMessageProcessor = ServiceLocator.getService(ChannelMessageProcessor.class);
                // Without the service the link is "", and a missing key gives null. Both then go
                // through the isUrl check in checkFileAndDownload.
                url = channelMessageProcessor != null ? channelMessageProcessor.getRecvImgInfo().get(info.content) : "";
            } else {
                // Counted without being added to the failures. If it is the last tag, this call
                // notifies the listener with the original content.
                countDown(counter, onLoadFinishListener, loadFailedList, formatContent, false);
                continue;
            }
            checkFileAndDownload(context, formatContent, onLoadFinishListener, isMd5, counter, loadFailedList, info, url);
        }
    }

    @Override
    public void parseSpannableWithTag(Context context, Spannable spannable, int htmFlags, Object tag) {
        LogInjectManager.info("Inject_ImageGifFilter", new Object[]{"parseSpannable", context, spannable, new Integer(htmFlags), tag});
        List<MediaInfo> infoList = getImageInfo(spannable.toString());
        for (final MediaInfo info : infoList) {
            info.index = infoList.indexOf(info);
            info.tag = tag;
            Logger.debug(TAG, "parseSpannable--info.content = " + info.content);
            if (isUrl(info.content)) {
                Logger.info(TAG, "parseSpannable  info.content = " + info.content);
                ImageManager.getInstance().loadImageBytes(info.content)
                        .map(new Function<byte[], ImageFormat>() {
                            @Override
                            public ImageFormat apply(byte[] bytes) {
                                LogInjectManager.info("Inject_ImageGifFilter$5", new Object[]{"apply", bytes});
                                // Format detection runs before observeOn, off the main thread.
                                // Only the span work moves to the main thread.
                                return ImageFormatDetector.detect(bytes);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ImageFormat>() {
                            @Override
                            public void accept(ImageFormat format) {
                                LogInjectManager.info("Inject_ImageGifFilter$3", new Object[]{"accept", format});
                                Logger.info(TAG, "parseSpannable saveBitmapAsFile getMimeType " + format);
                                parseSpannableWithFormat(format, context, info, spannable);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogInjectManager.info("Inject_ImageGifFilter$4", new Object[]{"accept", throwable});
                                Logger.error(TAG, "parseSpannable saveBitmapAsFile error " + throwable);
                                useDefaultPlaceHolder(spannable, info);
                            }
                        });
            }
            Logger.debugFormat(TAG, "start end %d, %d", new Object[]{info.start, info.end});
        }
    }

    public interface OnLoadFinishListener {
        /**
         * replace receives the isGif flag that countDown passes from the download that finished
         * last.
         */
        void onLoadFinish(Vector<MediaInfo> loadFailedList, String formatContent, boolean replace);
    }

    /**
     * Overrides getDrawable so the loading image is returned without the alpha of 40 that
     * ImageLoadingSpan would set.
     */
    class ImageDownloadSpan extends ImageGifFilter.ImageLoadingSpan {

        ImageDownloadSpan(Drawable defDrawable, String loading) {
            super(defDrawable, loading);
        }

        /**
         * 加载中-图片
         */
        @Override
        public Drawable getDrawable() {
            LogInjectManager.info("Inject_ImageGifFilter$ImImageDownloadSpan", new Object[]{"getDrawable"});
            return drawable;
        }

    }

    /**
     * An image span that also draws its text label in white, centered over the image bounds.
     */
    class ImageLoadingSpan extends ImageSpan {


        final String text;


        ImageLoadingSpan(Context context, Bitmap bitmap, String text) {
            super(context, bitmap);
            this.text = text;

        }

        ImageLoadingSpan(Drawable defDrawable, String loading) {
            super(defDrawable);
            this.text = loading;
        }

        @Override
        public Drawable getDrawable() {
            LogInjectManager.info("Inject_ImageGifFilter$ImImageLoadingSpan", new Object[]{"getDrawable"});
            // Mutates the drawable itself, which may be a cached instance shared with other spans.
            // ImageSpan.getDrawable resets it to 255 for that reason.
            drawable.setAlpha(40);
            return drawable;
        }


        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         @NonNull Paint paint) {
            LogInjectManager.info("Inject_ImageGifFilter$ImImageLoadingSpan", new Object[]{"draw", canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint});
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            canvas.save();
            // 获取字的高度
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            float wordHeight = (float) Math.ceil(fontMetricsInt.descent - fontMetricsInt.ascent);
            // 获取字的宽度
            float wordWidth = paint.measureText(this.text);

            // 获取图片的rect边框
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (!Logger.isRelease()) {
                Logger.verbose("ImageSpanDebug", "rect = " + rect);
            }
            // Centers the label on the bounds, using integer halves for the bounds. Example:
            // bounds 0..164, x = 10 and label width 40 give targetX = 10 + 82 - 20 = 72. drawText
            // at (0,0) places the baseline, not the top, at this point.
            float targetX = x + ((rect.left + rect.right) / 2) - wordWidth / 2;
            float targetY = top + (rect.top + rect.bottom) / 2 - (wordHeight / 2);
            canvas.translate(targetX, targetY);
            // The color is set on the paint passed in, and canvas.restore does not undo it.
            paint.setColor(Color.WHITE);
            canvas.drawText(this.text, 0, 0, paint);
            canvas.restore();
        }
    }

    /**
     * Draws its drawable with the drawable's bottom on the line's bottom. With verticalAlignment
     * 1, it is raised by the font descent when the text has any letter or digit.
     */
    class ImageSpan extends ImageSpanBase {
        protected Drawable drawable;


        ImageSpan(Context context, Bitmap bitmap) {
            super(1);
        }

        ImageSpan(Drawable drawable) {
            super(0);
            this.drawable = drawable;
        }

        @Override
        public Drawable getDrawable() {
            LogInjectManager.info("Inject_ImageGifFilter$ImImageSpan", new Object[]{"getDrawable"});
            // Restores full opacity, since a shared cached drawable may have been set to 40 by a
            // loading span.
            drawable.setAlpha(255);
            return drawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, @NonNull Paint paint) {
            LogInjectManager.info("Inject_ImageGifFilter$ImImageSpan", new Object[]{"draw", canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint});
            canvas.save();
            Drawable drawable = getDrawable();
            // Example: line bottom 200 and bounds bottom 164 give a shift of 36, so the image ends
            // at the line bottom.
            int transY = bottom - drawable.getBounds().bottom;
            if (super.verticalAlignment == 1) {
                for (int i = 0, len = text.length(); i < len; i++) {
                    // 如果遇到大小写字符或数字，则认为到达下边缘
                    if (Character.isLetterOrDigit(text.charAt(i))) {
                        transY -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    class ImageClickSpan extends ClickableSpan {
        private Context context;
        private MediaInfo info;

        ImageClickSpan(Context context, MediaInfo info) {
            this.context = context;
            this.info = info;

        }

        @Override
        public void onClick(View widget) {
            LogInjectManager.info("Inject_ImageGifFilter$ImageClickSpan", new Object[]{"onClick", widget});
            //进入大图
            if (ImageGifFilter.this.mediaClickListener != null) {
                ImageGifFilter.this.mediaClickListener.onClick(widget, info);
            }
            FragmentActivity fragmentActivity = ActivityUtil.Companion.getFragmentActivity(widget.getContext());
            if (fragmentActivity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", info.content);
                MediaDisplayApi mediaDisplay = ServiceLocator.getService(MediaDisplayApi.class);
                if (mediaDisplay != null) {
                    ClickUtils.showFragment(fragmentActivity,
                        fragmentActivity.getSupportFragmentManager(),
                            bundle,
                            mediaDisplay.getMediaDisplayClz(),
                            "MediaDisplayComponent");
                }
            } else {
                Logger.error(TAG, "get FragmentActivity failed");
            }
        }
    }
}
