/*
 * Builds the VIP level upgrade bubble: the message text is prefixed with a six-character
 * placeholder, the nickname and level found in it are tinted, and the sender's avatar is loaded
 * asynchronously to replace the placeholder with a tappable image that opens that user's card.
 * bindData stores its builder in currentBuilder, and both load callbacks compare against it so
 * results from an earlier bind are dropped once a recycled holder is rebound. On success
 * IconLoadCallback adds spans and posts setText; on failure the plain untinted text is shown.
 * Until one of them runs, the TextView keeps its previous text.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders;

import helper.ActivityHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ResponseCallback;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.ui.widget.AlignedImageSpan;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.util.ColorUtil;
import com.yy.peiwan.util.CustomLinkMovementMethod;

import com.yy.mobile.util.StringUtils;

/**
 * @desc: VIP等级升级泡
 */
public class LorbeRelUpgradeHolder extends BaseChatViewHolder {
    private static final String TAG = "LorbeRelUpgradeHolder";

    /**
     * Builder of the most recent bind; a callback holding any other builder belongs to an earlier
     * bind and must not touch the TextView.
     */
    private SpannableStringBuilder currentBuilder;

    public LorbeRelUpgradeHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    @Override
    public void bindData(ChannelMessage data, int position) {
        LogInjectManager.info("Inject_LorbeRelUpgradeHolder", new Object[]{"bindData", data, new Integer(position)});
        String LEVEL_KEY = "extra_level_key";
        // level may be null or empty, in which case no level tint is applied.
        String level = data.extra.get(LEVEL_KEY);
        long uid = data.uid;

        TextView txt = (TextView) findView(R.id.txt);
        int iconWidth = txt.getResources().getDimensionPixelSize(R.dimen.honor_long_width);
        int iconHeight = txt.getResources().getDimensionPixelSize(R.dimen.honor_long_height);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        currentBuilder = builder;
        builder.append("[icon]");
        builder.append(data.text);

        if (!StringUtils.isNullOrEmpty(data.nickname)) {
            // indexOf returns the first match in the whole builder, placeholder included; e.g.
            // [icon]Tom upgraded to VIP3 with nickname Tom gives start 6, end 9. No match gives -1
            // and the span is skipped.
            int startIndex = builder.toString().indexOf(data.nickname);
            int endIndex = builder.toString().indexOf(data.nickname) + data.nickname.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght));
            if (startIndex >= 0) {
                builder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        Logger.d(TAG, "level: "+level);

        if (!StringUtils.isNullOrEmpty(level)) {
            // Same first-match search for the level: level 3 in that example tints index 25 to 26,
            // but if the same characters appear earlier, such as inside the nickname, that earlier
            // match is tinted instead.
            int startIndex = builder.toString().indexOf(level);
            int endIndex = builder.toString().indexOf(level) + level.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght));
            if (startIndex >= 0) {
                builder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // The placeholder was appended first, so start is always 0 and end is 6.
        int start = builder.toString().indexOf("[icon]");
        int end = builder.toString().indexOf("[icon]") + "[icon]".length();

        LorbeRelUpgradeHolder.IconLoadCallback iconCallback = new LorbeRelUpgradeHolder.IconLoadCallback(start, builder, end, txt, iconWidth, iconHeight, uid);

        // The first callback receives the Bitmap on success; the anonymous one receives the
        // failure and falls back to raw data.text with no tint or icon, unless the holder has
        // since been rebound.
        ImageManager.instance().loadBitmap(txt.getContext(), data.avatarUrl, iconCallback, new ResponseCallback() {
            public void showOriginalText(Exception e) {
                LogInjectManager.info("Inject_LorbeRelUpgradeHolder$2", new Object[]{"onResponse", e});
                if (currentBuilder != builder) {
                    return;
                }
                txt.setText(data.text);
            }

            @Override
            public void onResponse(Object e) {
                LogInjectManager.info("Inject_LorbeRelUpgradeHolder$2", new Object[]{"onResponse", e});
                showOriginalText((Exception) e);
            }
        });
        // Taps reach the icon's click span only through this movement method; the listener below
        // returns true, consuming long presses.
        txt.setMovementMethod(CustomLinkMovementMethod.getInstance());
        txt.setLongClickable(false);
        txt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                LogInjectManager.info("Inject_LorbeRelUpgradeHolder$3", new Object[]{"onLongClick", view});
                return true;
            }
        });
    }

    /**
     * Non-static so it can read the holder's currentBuilder; it carries one bind's builder,
     * placeholder range, target view, icon size in pixels and the uid for the user card.
     */
    private class IconLoadCallback implements ResponseCallback {

        private int start;
        private SpannableStringBuilder builder;
        private int end;
        private TextView textView;
        private int width;
        private int height;
        private long uid;

        public IconLoadCallback(int start, SpannableStringBuilder builder,
                                int end,
                                TextView textView, int width, int height, long uid) {
            this.start = start;
            this.builder = builder;
            this.end = end;
            this.textView = textView;
            this.width = width;
            this.height = height;
            this.uid = uid;
        }

        @Override
        public void onResponse(Object e) {
            LogInjectManager.info("Inject_LorbeRelUpgradeHolder$1", new Object[]{"onResponse", e});
            Bitmap response = (Bitmap) e;
            applyIconBitmap(response);
        }

        public void applyIconBitmap(Bitmap response) {
            LogInjectManager.info("Inject_LorbeRelUpgradeHolder$1", new Object[]{"onResponse", response});
            // With an empty data.text the builder is just the 6-character placeholder. end then
            // equals its length, which is still a valid span end.
            if (start < 0 || start >= builder.length()) {
                return;
            }
            if (end > builder.length()) {
                return;
            }
            // Dropping earlier image spans on the range means a repeated callback on the same
            // builder replaces the icon instead of stacking a second image.
            AlignedImageSpan[] spans = builder.getSpans(start, end, AlignedImageSpan.class);
            for (AlignedImageSpan span : spans) { // 清理图片时操作的span
                builder.removeSpan(span);
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getContext().getResources(), response);
            // Bounds come from the honor dimensions, so the avatar is drawn at that size whatever
            // the bitmap's own size.
            bitmapDrawable.setBounds(0, 0, width, height);
            // The click span and image span share the placeholder range, so tapping the drawn
            // avatar opens the card.
            builder.setSpan(new UserCardClickSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AlignedImageSpan(bitmapDrawable, 0f, DensityUtil.dipToPx(textView.getContext(), 4f)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // post runs setText on the view's UI thread whichever thread delivered the bitmap; the
            // staleness check happens when the runnable runs, not here.
            textView.post(new SetTextRunnable());
        }


        class SetTextRunnable implements Runnable {

            @Override
            public void run() {
                LogInjectManager.info("Inject_LorbeRelUpgradeHolder$1$2", new Object[]{"run"});
                if (currentBuilder != builder) {
                    return;
                }
                textView.setText(builder);
            }
        }

        /**
         * Opens the card for the uid captured at bind time; needs a FragmentActivity reachable
         * from the widget's context, otherwise it only logs an error.
         */
        class UserCardClickSpan extends ClickableSpan {
            @Override
            public void onClick(@NonNull View widget) {
                LogInjectManager.info("Inject_LorbeRelUpgradeHolder$1$1", new Object[]{"onClick", widget});
                Logger.d(TAG, "onClick: 6666666666666666666");
                FragmentActivity fragmentActivity = ActivityHelper.ActivityResolver.getFragmentActivity(widget.getContext());
                if (fragmentActivity != null) {
                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                    IChannelUserCardApi channelUserCardApi = CoreApiManager.getInstance().getApi(IChannelUserCardApi.class);
                    channelUserCardApi.show(fragmentActivity, fragmentManager, uid);
                } else {
                    Logger.e(TAG, "get FragmentActivity failed");
                }
            }
        }
    }
}
