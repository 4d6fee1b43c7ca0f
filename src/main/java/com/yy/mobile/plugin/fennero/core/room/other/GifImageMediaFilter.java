/*
 * Finds [dyimg]…[/dyimg] and [Image]…[/Image] tags in chat text and turns each into an image,
 * either by warming a drawable cache before display or by placing spans on a Spannable.
 * loadMediaImages starts a batch: it resolves each tag to a URL, downloads the bytes, checks the
 * format and decodes still images into DrawableCache, then calls LoadFinishListener once, after
 * the batch's shared AtomicInteger reaches zero. parseSpannableWithTag downloads the bytes for
 * each URL tag and passes the detected format to applyImageSpan. That method adds a GIF span, adds
 * a span for an already cached drawable, or adds a loading placeholder that loadImageAsync swaps
 * out later. Static helpers size images into fixed dp boxes and crop and round them, drawing under
 * one shared lock. Drawables are shared through DrawableCache, keyed by URL or by a resource id
 * string.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import widget.ToastUtil;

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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.util.Preconditions;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ErrorListener;
import com.yy.common.http.base.SuccessListener;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.imageloader.DrawableCache;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.ui.widget.GifDrawableSpan;
import com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProvider;
import com.yy.mobile.richtext.media.MediaFilter2;
import com.yy.mobile.richtext.media.MediaImageSpan;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.FragmentUtils2;
import com.yy.peiwan.util.ImageFormat;
import com.yy.peiwan.util.PlayTypeUtils;
import com.yy.peiwan.util.ScreenUtil;

import channel.messaging.PublicScreenMessenger;
import helper.ActivityHelper.ActivityResolver;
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
 * 处理图片/动图
 *
 */
@SuppressLint("CheckResult")
public class GifImageMediaFilter extends MediaFilter2 {
    public static final String TAG = "ImageGifFilter";

    /**
     * Content of an [Image] tag is either a URL or a key that loadMediaImages looks up in
     * PublicScreenMessenger.getRecvImgInfo().
     */
    public static final String IMAGE_BEGIN = "[Image]";
    public static final String IMAGE_END = "[/Image]";

    /**
     * A [dyimg] tag is handled only when its content passes isUrl; loadMediaImages skips any other
     * [dyimg] tag without downloading.
     */
    public static final String DYIMG_BEGIN = "[dyimg]";
    public static final String DYIMG_END = "[/dyimg]";

    public static final String GIF_MIME_TYPE = "image/gif";

    /**
     * Bounds used by computeFitSize: a ratio below 0.5625 (9:16) gets the narrow box and a ratio
     * above about 1.778 (16:9) gets the wide box. Since 46/82 ≈ 0.561 and 146/82 ≈ 1.78, the
     * widths roughly match at the two edges.
     */
    public static final float MIN_ASPECT_RATIO = 9f / 16f;
    public static final float MAX_ASPECT_RATIO = 16f / 9f;

    /**
     * Static, so it is shared by every instance: scaleCropBitmap and roundCorners take it around
     * their Canvas drawing and release it in finally.
     */
    private static final Lock BITMAP_LOCK = new ReentrantLock();

    /**
     * Holds the message as rewritten so far for each loadMediaImages batch, keyed by that batch's
     * AtomicInteger. AtomicInteger does not override equals or hashCode, so each batch gets its
     * own entry. Download callbacks write the entry and notifyIfAllLoaded removes it.
     */
    private final Map<AtomicInteger, String> resolvedMessages = new ConcurrentHashMap<>();

    /**
     * Built from the tag pairs by the parent class; findMediaInfos and containsImageTag match with
     * these.
     */
    protected static final Pattern DYIMG_PATTERN = MediaFilter2.buildPattern(DYIMG_BEGIN, DYIMG_END);
    protected static final Pattern IMAGE_PATTERN = MediaFilter2.buildPattern(IMAGE_BEGIN, IMAGE_END);

    /**
     * 82dp in pixels from the system display metrics, computed once when the class loads; at
     * density 3 it is 246px. It is the fixed height in computeFitSize and the divisor used there
     * when the height is zero.
     */
    public static final float TALL_SIDE_PX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            82f,
            Resources.getSystem().getDisplayMetrics()
    );
    /**
     * 46dp: the width for very tall images in computeFitSize and the width limit when GIFs are
     * scaled in applyImageSpan.
     */
    public static final float NARROW_SIDE_PX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            46f,
            Resources.getSystem().getDisplayMetrics()
    );
    /**
     * 146dp: the width computeFitSize gives very wide images.
     */
    public static final float WIDE_SIDE_PX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            146f,
            Resources.getSystem().getDisplayMetrics()
    );

    /**
     * 4dp in pixels, converted the same way as the sizes above.
     */
    public static final float MARGIN_PX = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            Resources.getSystem().getDisplayMetrics()
    );

    /**
     * Puts each tag on its own line by adding a newline before every opening tag and after every
     * closing tag, then drops one leading and one trailing newline. Example: "hi[Image]k[/Image]"
     * becomes "hi\n[Image]k[/Image]\n", and the last newline is cut, giving
     * "hi\n[Image]k[/Image]".
     */
    public static String padTagsWithNewlines(String text) {
        String paddedText = text
                .replace(DYIMG_BEGIN, "\n" + DYIMG_BEGIN)
                .replace(DYIMG_END, DYIMG_END + "\n")
                .replace(IMAGE_BEGIN, "\n" + IMAGE_BEGIN)
                .replace(IMAGE_END, IMAGE_END + "\n");
        // indexOf == 0 means the first newline is the leading one, so replaceFirst removes exactly
        // that character.
        if (paddedText.indexOf("\n") == 0) {
            paddedText = paddedText.replaceFirst("\n", "");
        }
        if (paddedText.endsWith("\n")) {
            paddedText = paddedText.substring(0, paddedText.length() - 1);
        }
        return paddedText;
    }

    /**
     * Center-crop: scales the bitmap so it covers the target box on both axes, centers it and lets
     * the bitmap edges cut off the overflow. When the size already matches, the same instance is
     * returned, so callers can't count on getting a new bitmap.
     */
    public static Bitmap scaleCropBitmap(Bitmap original, int width, int height) {
        int originWidth = original.getWidth();
        int originHeight = original.getHeight();
        if (originWidth == width && originHeight == height) {
            return original;
        }

        float ratio;
        float xMargin = 0;
        float yMargin = 0;
        Matrix matrix = new Matrix();
        // Compares aspect ratios by cross-multiplying ints instead of dividing. Example: 200x100
        // into 100x100 gives 20000 > 10000, so the source is wider: ratio = 100/100 = 1 and
        // xMargin = (100 - 200) * 0.5 = -50. The image moves 50px left and the middle 100 columns
        // remain.
        if (originWidth * height > width * originHeight) {
            // 原图片更宽
            ratio = height / (float) originHeight;
            xMargin = (width - ratio * originWidth) * 0.5f;
        } else {
            // 原图片更高
            ratio = width / (float) originWidth;
            yMargin = (height - ratio * originHeight) * 0.5f;
        }

        // Keeps the source's config and uses ARGB_8888 when getConfig() returns null.
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, getBitmapConfig(original));
        // simple process
        matrix.setScale(ratio, ratio);
        // Adding 0.5 and casting to int rounds a positive margin to the nearest pixel; the cast
        // truncates toward zero.
        matrix.postTranslate((int) (xMargin + 0.5f), (int) (yMargin + 0.5f));
        BITMAP_LOCK.lock();
        try {
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.drawBitmap(original, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
            // Detaches the canvas from the bitmap before the lock is released.
            canvas.setBitmap(null);
        } finally {
            BITMAP_LOCK.unlock();
        }
        return scaledBitmap;
    }

    /**
     * 替换聊天消息里的 [dyimg] 标签内容
     *
     * @param message 消息
     * @param replace 替换内容
     * @return 新的消息
     */
    public static String replaceDyimgTags(String message, String replace) {
        // The regex is the escaped opening tag, then one or more characters that are not square
        // brackets, then the escaped closing tag, so tags with brackets inside don't match.
        // Because replaceAll is used, every match is replaced, and '$' or '\' in replace follow
        // regex replacement rules.
        return message.replaceAll(escapeTag(DYIMG_BEGIN) + "[^\\[\\]]+" + escapeTag(DYIMG_END), replace);
    }

    /**
     * Plain text replacement with no regex: every exact [dyimg]target[/dyimg] and
     * [Image]target[/Image] becomes replace.
     */
    public static String replaceTaggedContent(String message, String target, String replace) {
        String toReplace1 = DYIMG_BEGIN + target + DYIMG_END;
        String toReplace2 = IMAGE_BEGIN + target + IMAGE_END;
        return message.replace(toReplace1, replace).replace(toReplace2, replace);
    }

    /**
     * Covers the tag range with a ToastUtil object holding the "not supported" string resource.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
     */
    private void setErrorSpan(Spannable spannable, final MediaInfo info) {
        ToastUtil toastUtil = new ToastUtil();
        toastUtil.setText(AppContextHolder.getInstance().getAppContext().getString(R.string.channel_not_support_msg_style));
        spannable.setSpan(toastUtil, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Downloads one tag's bytes and chooses by the format read from those bytes. GIF bytes are not
     * decoded and count as errors only when empty. UNKNOWN bytes count as errors unless the URL
     * ends in .jpeg, .jpg or .png. Any other format, or an UNKNOWN format with such a suffix, goes
     * to preloadImage to be decoded and cached.
     */
    private void downloadAndCheckFile(Context context, final String message,
                                      @NonNull GifImageMediaFilter.LoadFinishListener finishListener, boolean isMd5,
                                      final AtomicInteger count, final Vector<MediaInfo> imageErrorSpan,
                                      final MediaInfo info, final String url) {

        Logger.info(TAG, "checkFileAndDownload isMd5=" + isMd5 + ",link=" + url);

        // A URL rejected by isUrl is recorded as an error at once and still lowers the batch
        // count, so the listener can still fire.
        if (isUrl(url)) {

            ImageManager.getInstance().loadBytes(url).subscribe(new Consumer<byte[]>() {
                @Override
                public void accept(byte[] resource) {
                    ImageFormat mimeType = PlayTypeUtils.getImageFormat(resource);

                    Logger.info(TAG, "checkFileAndDownload  saveBitmapAsFile getMimeType=" + mimeType + ", isImageUrl=" + isImageUrl(url));

                    String targetMsgGif = message;
                    // isMd5 means the tag held a lookup key, so the key text in the message is
                    // replaced by the resolved URL. The lock on count makes the read-modify-write
                    // of the batch's entry atomic when downloads finish in parallel, so each
                    // replacement builds on the one before. For
                    // "[Image]k1[/Image][Image]k2[/Image]", the second callback starts from the
                    // text that already contains url1.
                    if (isMd5) {
                        synchronized (count) {
                            String current = resolvedMessages.get(count);
                            targetMsgGif = (current != null ? current : message).replace(info.content, url);
                            resolvedMessages.put(count, targetMsgGif);
                        }
                    }
                    // The flag passed here reaches the listener only if this is the last tag in
                    // the batch to finish; an earlier GIF's true is lost when a later still image
                    // passes false.
                    if (ImageFormat.GIF.equals(mimeType)) {
                        if (resource == null || resource.length <= 0) {
                            imageErrorSpan.add(info);
                        }
                        // Every branch of both callbacks must call notifyIfAllLoaded exactly once
                        // per tag; the listener fires only when the shared count reaches zero. The
                        // listener receives the message with every resolved key replaced.
                        notifyIfAllLoaded(count, finishListener, imageErrorSpan, targetMsgGif, true);
                    } else if (ImageFormat.UNKNOWN.equals(mimeType)) {
                        // A format that can't be recognised from the bytes still counts as a still
                        // image when the URL has an image file suffix.
                        if (isImageUrl(url)) {
                            preloadImage(count, info, url, resource, imageErrorSpan, finishListener, targetMsgGif);
                        } else {
                            imageErrorSpan.add(info);
                            notifyIfAllLoaded(count, finishListener, imageErrorSpan, targetMsgGif, false);
                        }

                    } else {
                        preloadImage(count, info, url, resource, imageErrorSpan, finishListener, targetMsgGif);
                    }


                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Passing the original message here is harmless, because notifyIfAllLoaded
                    // uses the batch's stored rewrite whenever one exists.
                    Logger.error(TAG, "checkFileAndDownload saveBitmapAsFile error " + throwable);
                    imageErrorSpan.add(info);
                    notifyIfAllLoaded(count, finishListener, imageErrorSpan, message, false);
                }
            });

        } else {
            Logger.info(TAG, "checkFileAndDownload url is invalid");
            imageErrorSpan.add(info);
            notifyIfAllLoaded(count, finishListener, imageErrorSpan, message, false);
        }

    }

    /**
     * decrementAndGet is atomic, so exactly one caller sees zero and the listener fires once per
     * batch. Removing the entry frees the batch's rewritten text; when no key was resolved, the
     * message argument is passed on unchanged.
     */
    private void notifyIfAllLoaded(AtomicInteger count, @NonNull LoadFinishListener finishListener, Vector<MediaInfo> imageErrorSpan, String message, boolean isGif) {
        if (count.decrementAndGet() == 0) {
            String resolved = resolvedMessages.remove(count);
            finishListener.onLoadFinish(imageErrorSpan, resolved != null ? resolved : message, isGif);
        }
    }

    /**
     * 删除所有的插入式【dyimg】
     *
     * @param msg 源文本
     * @return 处理后的消息
     */
    public static String stripDyimgTags(String msg) {
        return removeTagged(DYIMG_BEGIN, DYIMG_END, msg);
    }

    /**
     * 简单限制最大支持多少个【dyimg】标签插入式图片，超过限制的删除
     *
     * @param msg      源文本
     * @param maxCount 限制个数
     * @return 限制长度后的消息
     */
    public static String trimDyimgTags(String msg, int maxCount) {
        return trimTagged(DYIMG_BEGIN, DYIMG_END, msg, maxCount);
    }

    /**
     * 根据 drawableRes 创建 {@link BitmapDrawable}
     *
     * @param context     context
     * @param drawableRes drawableRes
     * @return bitmapDrawableWithSize，如果 bitmap 资源临时无法加载出来，返回 null
     */
    public static BitmapDrawable createDrawableFromResource(Context context, int drawableRes) {
        // Decodes with default options; when the resource can't be decoded the bitmap is null and
        // createBitmapDrawable returns null.
        Bitmap bitmap = BitmapDecoder.decodeResource(context, drawableRes, ImageOptions.defaults());
        return createBitmapDrawable(context, bitmap, true);
    }

    /**
     * create BitmapDrawable with Bitmap
     */
    public static BitmapDrawable createBitmapDrawable(Context context, Bitmap bitmap, boolean needCut) {
        // Sizes the bitmap with computeFitSize, center-crops it to that size, rounds its corners
        // (radius 9dp) when needCut is set and sets the bounds to the fitted size, which the
        // spans' draw() uses for positioning. Example: 400x300 has ratio 1.33, so at density 2 the
        // box is 164px tall and 218.67px wide and is cropped to 218x164.
        if (bitmap == null) {
            Logger.error(TAG, "bitmap is null");
            return null;
        }

        // 计算 size，并按照 size 进行裁剪
        float[] floatSize = computeFitSize(bitmap.getWidth(), bitmap.getHeight());
        float width = floatSize[0];
        float height = floatSize[1];

        // The int casts drop fractional pixels, so the crop can be up to one pixel smaller than
        // the float size.
        Bitmap crop = scaleCropBitmap(bitmap, (int) width, (int) height);
        if (needCut) {
            crop = roundCorners(crop, ScreenUtil.dpToPx(AppContextHolder.getInstance().getAppContext(), 9f));
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), crop);
        Logger.debug(TAG, "width = " + width + "; height = " + height);
        // Bounds are set to the fitted float size with any negative value clamped to zero.
        bitmapDrawable.setBounds(0, 0, (int) Math.max(width, 0), (int) Math.max(height, 0));
        return bitmapDrawable;
    }

    /**
     * 根据图片 path 创建 {@link BitmapDrawable}
     *
     * @param context context
     * @param path    图片路径
     * @return bitmapDrawableWithSize，如果 bitmap 资源临时无法加载出来，返回 null
     */
    public static BitmapDrawable createDrawableFromPath(Context context, String path) {
        Bitmap bitmap = BitmapDecoder.decodeFile(path, ImageOptions.defaults());
        return createBitmapDrawable(context, bitmap, true);
    }

    /**
     * On a cache hit the stored drawable is returned and bitmap and needCut are ignored; on a miss
     * the new drawable is stored under key.
     */
    public static Drawable getCachedOrCreateDrawable(Context context, String key, Bitmap bitmap, boolean needCut) {
        BitmapDrawable drawable = DrawableCache.get(key);
        if (drawable != null) {
            // 当前 LruCache 存在，则取出结果
            Logger.debug(TAG, "getImageDrawableFromBytes from cache");
        } else {
            // 否则通过 drawable 解码，并加入缓存
            drawable = createBitmapDrawable(context, bitmap, needCut);
            DrawableCache.put(key, drawable);
        }
        return drawable;
    }

    /**
     * The same cache lookup keyed by URL: the bytes are decoded only on a miss, so a URL that is
     * downloaded again skips the decode. loadImageAsync calls this in its map step, before
     * observeOn switches to the main thread.
     */
    public static Drawable getCachedOrDecodeDrawable(String url, byte[] resource, boolean needCut) {
        BitmapDrawable drawable = DrawableCache.get(url);
        if (drawable != null) {
            // 当前 LruCache 存在，则取出结果
            Logger.debug(TAG, "getImageDrawableFromBytes from cache");
        } else {
            // 否则通过 drawable 解码，并加入缓存
            Bitmap bitmap = BitmapDecoder.decodeBytes(resource, ImageOptions.defaults());
            drawable = createBitmapDrawable(AppContextHolder.getInstance().getAppContext(), bitmap, needCut);
            DrawableCache.put(url, drawable);
        }
        return drawable;
    }

    /**
     * 在文本中查找是否包含 [dyimg] 或者 [Image] 图片信息
     */
    public static List<MediaInfo> findMediaInfos(String message) {
        // All [dyimg] matches come first and the [Image] matches are added after, so the list is
        // grouped by tag kind and not in text order.
        List<MediaInfo> result = collectMediaInfos(message, dyimgMatcher(message), DYIMG_BEGIN, DYIMG_END);
        result.addAll(collectMediaInfos(message, IMAGE_PATTERN.matcher(message), IMAGE_BEGIN, IMAGE_END));
        return result;
    }

    public static Matcher dyimgMatcher(String message) {
        return DYIMG_PATTERN.matcher(message);
    }

    /**
     * inJustDecodeBounds reads only the header, so outMimeType is filled in without allocating
     * pixels; BitmapFactory leaves it null when the file can't be decoded.
     */
    public static String getImageMimeType(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outMimeType;
    }

    @NonNull
    private static Bitmap.Config getBitmapConfig(@NonNull Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Fits an image into a box 82dp tall. Because the ternary mixes float and int, the division is
     * done in float: 300x400 gives 0.75, so the width is 0.75 × 82dp = 61.5dp. A ratio under 9:16
     * gives 46x82dp and a ratio over 16:9 gives 146x82dp. A zero height is replaced by
     * TALL_SIDE_PX so the division never divides by zero.
     */
    public static float[] computeFitSize(int realW, int realH) {
        float width;
        float height;
        // filter any weird situation
        float aspectRatio = realW / (realH == 0f ? TALL_SIDE_PX : realH);
        if (aspectRatio < MIN_ASPECT_RATIO) {
            // 太高的图片，宽度恒为 46dp
            width = NARROW_SIDE_PX;
            height = TALL_SIDE_PX;
        } else if (aspectRatio >= MIN_ASPECT_RATIO && aspectRatio <= MAX_ASPECT_RATIO) {
            // 正常的情况下，高度恒定为 82dp
            height = TALL_SIDE_PX;
            width = aspectRatio * height;
        } else if (aspectRatio > MAX_ASPECT_RATIO) {
            // 太宽的图片，宽度恒为 146dp
            width = WIDE_SIDE_PX;
            height = TALL_SIDE_PX;
        } else {
            // 这种情况下永远无法到达执行
            width = realW;
            height = realH;
        }
        return new float[]{width, height};
    }

    /**
     * Traced example: realW 200, realH 100 and maxHeight 0 give maxH = TALL_SIDE_PX and scaleRatio
     * = min(2, 1) = 1, so width = 100 and height = TALL_SIDE_PX. A maxHeight above 82dp makes the
     * ratio smaller than 1.
     */
    public static float[] computeScaledSize(int realW, int realH, int maxHeight) {
        // filter any weird situation
        float maxH = maxHeight > 0 ? maxHeight : TALL_SIDE_PX;
        float width;
        float height;
        float scaleRatio = Math.min(realW / (float) realH, TALL_SIDE_PX / maxH);
        width = realH * scaleRatio;
        height = maxH * scaleRatio;
        return new float[]{width, height};
    }

    /**
     * Draws the source as a rounded rectangle through a clamped BitmapShader onto a new ARGB_8888
     * bitmap, leaving the corners transparent. A radius of 0 or less fails the check before
     * anything is allocated, so the source comes back unchanged. A failure after createBitmap
     * returns the new bitmap in whatever state the drawing reached.
     */
    public static Bitmap roundCorners(Bitmap source, int roundingRadius) {
        float x;
        float y;

        Bitmap result = source;
        try {
            Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Draws a round rect using the specified paint. The roundrect is draw left, top, right, bottom with the
            // specified x and y corner radii. The roundRect can be filled or framed depending on the paint's Style.
            x = roundingRadius;
            y = roundingRadius;
            BITMAP_LOCK.lock();
            try {
                Canvas canvas = new Canvas(result);
                // Clears the new bitmap to transparent so pixels outside the rounded rectangle
                // stay see-through.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawRoundRect(rectF, x, y, paint);
                canvas.setBitmap(null);
            } finally {
                BITMAP_LOCK.unlock();
            }
        } catch (Throwable e) {
            System.gc();
            Logger.error(TAG, "drawRoundRect error " + e);
        }
        return result;
    }

    /**
     * 是否有图片标签
     */
    public static boolean containsImageTag(String message) {
        // True when either pattern finds a match anywhere in the message.
        return dyimgMatcher(message).find() || IMAGE_PATTERN.matcher(message).find();
    }

    //判断是否是图片 Url
   private Boolean isImageUrl(String url) {
       // Checks only the suffix, and case matters: "a.PNG" and "a.png?x=1" both return false.
       String disPlayUrl=url;
       Boolean isImageUrl=false;
       if(!TextUtils.isEmpty(url)&&(disPlayUrl.endsWith(".jpeg")||disPlayUrl.endsWith(".jpg")||disPlayUrl.endsWith(".png"))){
           isImageUrl=true;
       }
       return isImageUrl;
   }

    /**
     * 是否是单独的图片
     */
    public static boolean isSingleImageTag(String message) {
        // Only the two ends are checked, so "[dyimg]a[/dyimg] hi [dyimg]b[/dyimg]" also returns
        // true.
        boolean isEmojiTag = message.startsWith(DYIMG_BEGIN) && message.endsWith(DYIMG_END);
        boolean isImageTag = message.startsWith(IMAGE_BEGIN) && message.endsWith(IMAGE_END);
        return containsImageTag(message) && (isEmojiTag || isImageTag);
    }

    /**
     * 是否以图片标签开头
     */
    public static boolean startsWithImageTag(String message) {
        return containsImageTag(message) && (message.startsWith(DYIMG_BEGIN) || message.startsWith(IMAGE_BEGIN));
    }

    /**
     * Called once per loadMediaImages batch with the tags that failed, the message with resolved
     * keys replaced and the flag passed by the tag that finished last.
     */
    public interface LoadFinishListener {
        void onLoadFinish(Vector<MediaInfo> imageErrorSpan, String msg, boolean isUpdate);
    }

    /**
     * 使用 Drawable 的图片 span
     */
    class DrawableImageSpan extends MediaImageSpan {
        /**
         * The drawable can be shared through DrawableCache, so setting alpha here changes it for
         * every span holding it.
         */
        protected Drawable drawable;

        DrawableImageSpan(Context context, Bitmap bitmap) {
            super(1);
        }

        DrawableImageSpan(Drawable d) {
            super(0);
            this.drawable = d;
        }

        /**
         * Sets alpha back to opaque on every call, because TextOverlayImageSpan sets alpha 40 on
         * what may be the same drawable instance.
         */
        public Drawable getDrawable() {
            drawable.setAlpha(255);
            return this.drawable;
        }

        /**
         * Lines the drawable's bottom up with the line bottom: with bottom 120 and bounds bottom
         * 82 it is drawn 38px down. With alignment 1, any letter or digit anywhere in text (not
         * only inside the span) moves it up by one font descent; break makes sure this happens
         * once.
         */
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom, Paint paint) {

            canvas.save();
            Drawable drawable = getDrawable();
            // calculate bottom based on bounds
            int bottomPadding = bottom - drawable.getBounds().bottom;
            if (mVerticalAlignment == 1) {
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    char c = text.charAt(i);
                    if (Character.isLetterOrDigit(c)) {
                        bottomPadding -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            canvas.translate(x, bottomPadding);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A drawable drawn at alpha 40 with white text centered over it.
     */
    class TextOverlayImageSpan extends DrawableImageSpan {

        private final String text;

        TextOverlayImageSpan(Context context, Bitmap b, String text) {
            super(context, b);
            this.text = text;
        }

        TextOverlayImageSpan(Drawable d, String text) {
            super(d);
            this.text = text;
        }

        @Override
        public Drawable getDrawable() {
            super.drawable.setAlpha(40);
            return super.drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            // super.draw calls the overridden getDrawable, so the image under the text is drawn at
            // alpha 40.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            canvas.save();
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // ascent is negative, so descent - ascent is the full text height, rounded up.
            float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            float textWidth = paint.measureText(this.text);
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (!Logger.isDebugEnabled()) {
                Logger.verbose("spanDebug", "rect = " + rect);
            }
            // Centers the text on the drawable bounds. Example: x 10, bounds 0 to 100 and text
            // width 40 give 10 + 50 - 20 = 40. drawText at y 0 puts the baseline at the translated
            // point.
            canvas.translate(
                    x + (rect.left + rect.right) / 2 - textWidth / 2, top + (rect.top + rect.bottom) / 2 - fontHeight / 2
            );
            paint.setColor(Color.WHITE);
            canvas.drawText(this.text, 0, 0, paint);
            canvas.restore();
        }

    }

    /**
     * Leaves the alpha as it is. Because it extends TextOverlayImageSpan, removeImageSpans finds
     * it and takes it out once the real image loads.
     */
    class LoadingPlaceholderSpan extends TextOverlayImageSpan {

        LoadingPlaceholderSpan(Drawable d, String text) {
            super(d, text);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }

    /**
     * On click, passes the MediaInfo to the inherited clickListener, then opens the media display
     * fragment with the tag content as "url". It finds its activity through the clicked view's
     * context, not through hostContext.
     */
    class MediaClickSpan extends ClickableSpan {
        private MediaInfo mediaInfo;
        private Context hostContext;

        MediaClickSpan(Context context, MediaInfo info) {
            this.hostContext = context;
            this.mediaInfo = info;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onClick(widget, mediaInfo);
            }
            FragmentActivity activity = ActivityResolver.getActivity(widget.getContext());
            if (activity != null) {
                Bundle args = new Bundle();
                args.putString("url", mediaInfo.content);
                MediaDisplayProvider provider = ServiceLocator.getService(MediaDisplayProvider.class);
                // If no MediaDisplayProvider is registered, the click does nothing more after the
                // listener call.
                if (provider != null) {
                    FragmentUtils2.showFragment(activity, activity.getSupportFragmentManager(), args, provider.getMediaDisplayClz(), "MediaDisplayComponent");
                }
            } else {
                Logger.error(TAG, "get FragmentActivity failed");
            }
        }
    }

    public void parseSpannable(Context context, Spannable spannable, int msgId) {
        parseSpannableWithTag(context, spannable, msgId, null);
    }

    /**
     * Downloads the bytes, decodes and caches them off the map step, then on the main thread
     * removes the placeholder spans in the tag's range. It then sets an image span plus a click
     * span, or the error span when decoding gave null or the download failed.
     */
    public void loadImageAsync(MediaInfo info, Context context, Spannable spannable) {
        final String url = info.content;
        Logger.debug(TAG, "requestImage url == " + url);
        ImageManager.getInstance().loadBytes(url).map(new Function<byte[], Drawable>() {
            @Override
            public Drawable apply(byte[] resource) {
                return getCachedOrDecodeDrawable(url, resource, true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) {
                removeImageSpans(spannable, info);
                Logger.info(TAG, "requestImage-> onResponse");
                if (drawable == null) {
                    setErrorSpan(spannable, info);
                } else {
                    DrawableImageSpan imageSpan = new DrawableImageSpan(drawable);
                    spannable.setSpan(
                            imageSpan,
                            info.start, info.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    spannable.setSpan(
                            new MediaClickSpan(context, info),
                            info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                removeImageSpans(spannable, info);
                Logger.info(TAG, "requestImage--error = " + throwable);
                setErrorSpan(spannable, info);
            }
        });
    }

    /**
     * The cache key is the resource id as a decimal string, which shares DrawableCache with URL
     * keys.
     */
    public Drawable getPlaceholderDrawable(int icon) {
        String key = String.valueOf(icon);
        BitmapDrawable drawable = DrawableCache.get(key);
        if (drawable == null) {
            drawable = createDrawableFromResource(AppContextHolder.getInstance().getAppContext(), icon);
            DrawableCache.put(key, drawable);
        }
        return drawable;
    }

    /**
     * Decodes url as a local file path when it isn't cached and stores the result under that same
     * string.
     */
    public Drawable getDrawableForUrl(String url) {
        BitmapDrawable drawable = DrawableCache.get(url);
        if (drawable == null) {
            drawable = createDrawableFromPath(AppContextHolder.getInstance().getAppContext(), url);
            DrawableCache.put(url, drawable);
        }
        return drawable;
    }

    /**
     * Warms DrawableCache before display. A URL tag is used as it is, and a non-URL [Image] tag is
     * a key looked up in the messenger's map. Any other tag lowers the count straight away and is
     * not recorded as an error.
     */
    public void loadMediaImages(final Context context, final String message,
                                @NonNull final LoadFinishListener finishListener) {
        List<MediaInfo> content = findMediaInfos(message);
        // The count starts at the number of tags found and is decremented once per tag, when its
        // download completes or the tag is skipped.
        final AtomicInteger count = new AtomicInteger(content.size());
        final Vector<MediaInfo> imageErrorSpan = new Vector<>();
        for (MediaInfo info : content) {
            String url;
            boolean isMd5 = false;
            if (isUrl(info.content)) {
                url = info.content;
            } else if (IMAGE_BEGIN.equals(info.regBegin)) {
                isMd5 = true;
                PublicScreenMessenger publicScreenMessenger = ServiceLocator.getService(PublicScreenMessenger.class);
                if (publicScreenMessenger != null) {
                    // An unknown key gives whatever the map returns for it, and that value is
                    // passed on as the URL.
                    url = publicScreenMessenger.getRecvImgInfo().get(info.content);
                } else {
                    url = "";
                }
            } else {
                notifyIfAllLoaded(count, finishListener, imageErrorSpan, message, false);
                continue;
            }
            downloadAndCheckFile(context, message, finishListener, isMd5, count, imageErrorSpan, info, url);
        }
    }

    private void removeImageSpans(Spannable spannable, MediaInfo info) {
        // getSpans returns every overlapping span of this type or a subclass, so
        // LoadingPlaceholderSpan instances are removed too.
        TextOverlayImageSpan[] spans = spannable.getSpans(info.start, info.end, TextOverlayImageSpan.class);
        for (TextOverlayImageSpan span : spans) {
            spannable.removeSpan(span);
        }
    }

    /**
     * Decodes the bytes into DrawableCache under the URL, so a later applyImageSpan finds the
     * drawable there and skips the placeholder. Empty or undecodable bytes are recorded as errors,
     * and the count is always lowered once, with the flag false.
     */
    private void preloadImage(final AtomicInteger count, @NonNull final MediaInfo info, final String url, final byte[] resource,
                              final Vector<MediaInfo> imageErrorSpan, @NonNull final LoadFinishListener finishListener,
                              final String targetMsg) {
        Logger.debug(TAG, "preLoadImage url == " + url);
        if (resource == null || resource.length <= 0) {
            Logger.info(TAG, "preLoadImage--error");
            imageErrorSpan.add(info);
        } else {

            Drawable drawable = getCachedOrDecodeDrawable(url, resource, true);
            if (drawable == null) {
                imageErrorSpan.add(info);
            }
        }
        notifyIfAllLoaded(count, finishListener, imageErrorSpan, targetMsg, false);
    }

    /**
     * Only tags whose content passes isUrl are downloaded; the others get index and tag set but no
     * span. info.index comes from content.indexOf, which follows findMediaInfos order ([dyimg]
     * tags first).
     */
    public void parseSpannableWithTag(final Context context, final Spannable spannable, int msgId, Object tag) {
        List<MediaInfo> content = findMediaInfos(spannable.toString());
        for (final MediaInfo info : content) {
            info.index = content.indexOf(info);
            info.tag = tag;
            Logger.debug(TAG, "parseSpannable--info.content = " + info.content);
            String url;
            if (isUrl(info.content)) {

                url = info.content;
                Logger.info(TAG, "parseSpannable  info.content = " + info.content);

                // The format is read from the bytes in map, and observeOn moves the span work to
                // the main thread.
                ImageManager.getInstance().loadBytes(url).map(new Function<byte[], ImageFormat>() {
                    @Override
                    public ImageFormat apply(byte[] resource) {
                        return PlayTypeUtils.getImageFormat(resource);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ImageFormat>() {
                    @Override
                    public void accept(ImageFormat mimeType) {
                        Logger.info(TAG, "parseSpannable saveBitmapAsFile getMimeType " + mimeType);
                        applyImageSpan(mimeType, context, info, spannable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "parseSpannable saveBitmapAsFile error " + throwable);
                        setErrorSpan(spannable, info);
                    }
                });
            }
            Logger.printf(TAG, "start end %d, %d", info.start, info.end);
        }
    }

    private void applyImageSpan(ImageFormat mimeType, Context context, final MediaInfo info, Spannable spannable) {
        if (ImageFormat.GIF.equals(mimeType)) {
            ImageManager.getInstance().loadGif(context, info.content, new SuccessListener<GifDrawable>() {
                @Override
                public void onResponse(GifDrawable bitmap) {
                    Logger.info(TAG, "parseSpannable loadGif2 ");
                    GifDrawableSpan gifSpan = new GifDrawableSpan(bitmap);
                    int width = bitmap.getIntrinsicWidth();
                    int height = bitmap.getIntrinsicHeight();
                    // Scales the GIF to fit a 46x82dp box, keeping its shape and enlarging it if
                    // it is small. At density 2, 200x100 gives min(92/200, 164/100) = 0.46, so
                    // 92x46, and 20x20 gives 4.6, so 92x92. Compound assignment on an int
                    // truncates.
                    float scaleRatio = Math.min(NARROW_SIDE_PX / width, TALL_SIDE_PX / height);
                    width *= scaleRatio;
                    height *= scaleRatio;
                    bitmap.setBounds(0, 0, width, height);
                    // 增加图片点击事件处理
                    spannable.setSpan(
                            new MediaClickSpan(context, info),
                            info.start, info.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    spannable.setSpan(
                            gifSpan,
                            info.start, info.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(Exception arg0) {
                    Logger.error(TAG, "loadGif2 error " + arg0);
                    setErrorSpan(spannable, info);
                }
            });
        } else if (ImageFormat.UNKNOWN.equals(mimeType) && !isImageUrl(info.content)) {
            Logger.error(TAG, "parseSpannable useDefaultPlaceHolder");
            setErrorSpan(spannable, info);
        } else {
            // 当前请求的url，
            String requestUrl = info.content;
            // A hit means preloadImage or an earlier loadImageAsync already decoded this URL.
            BitmapDrawable drawable = DrawableCache.get(requestUrl);
            Logger.info(TAG, "parseSpannable--drawable == null " + (drawable == null));
            // 当前url获取到的drawable为空，需要loading
            if (drawable == null) {
                Logger.info(TAG, "parseSpannable drawable == null");
                // Shows the loading drawable with its overlay text until loadImageAsync removes it
                // and sets the real image or the error span.
                Drawable loadingDrawable = getPlaceholderDrawable(R.drawable.channel_loading2);
                final TextOverlayImageSpan placeHolder =
                        new LoadingPlaceholderSpan(loadingDrawable, "加载中");
                spannable.setSpan(
                        placeHolder,
                        info.start,
                        info.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                loadImageAsync(info, context, spannable);
            } else {
                Logger.debug(TAG, "ImImageSpan ok~");
                DrawableImageSpan imageSpan = new DrawableImageSpan(drawable);
                // 增加图片点击事件处理
                spannable.setSpan(
                        new MediaClickSpan(context, info),
                        info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannable.setSpan(
                        imageSpan,
                        info.start, info.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
    }
}
