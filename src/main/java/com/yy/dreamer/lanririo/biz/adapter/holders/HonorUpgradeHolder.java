/*
 * Builds an honor-upgrade chat line as a span string: a "[icon]" placeholder followed by the
 * message text, with the nickname and level highlighted. The sender's avatar loads asynchronously.
 * On success, IconSpanCallback swaps the placeholder for the image plus a click span that opens
 * the user's card. On failure, the plain text is shown. The currentBuilder field records the
 * latest bind's builder, and both callbacks compare against it so a late result for an earlier
 * message does not overwrite the view.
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.CommonAuthUnicastEventArgs;
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi;
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.ui.widget.AlignedImageSpan;
import com.yy.mobile.util.SmartRequest;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.util.ColorUtil;
import com.yy.peiwan.util.CustomLinkMovementMethod;

import com.yy.mobile.util.StringUtils2;

public class HonorUpgradeHolder extends BaseChatViewHolder {

    private static final String TAG = "HonorUpgradeHolder";

    /**
     * Builder of the most recent bindData call; async callbacks holding any other builder are
     * stale and skip the TextView.
     */
    private SpannableStringBuilder currentBuilder;


    public HonorUpgradeHolder(Context context, ViewGroup root, int layoutId) {
        super(context, root, layoutId);

    }

    @Override
    public void bindData(ChannelMessage message, int position) {
        LogInjectManager.info("Inject_HonorUpgradeHolder", new Object[]{"bindData", message, new Integer(position)});
        long uid = message.uid;
        String level = message.extra.get("extra_level_key");

        final TextView textView = (TextView) findView(R.id.txt);
        // Avatar drawable bounds in pixels, handed to the callback.
        final int width = textView.getResources().getDimensionPixelSize(R.dimen.honor_long_width);
        final int height = textView.getResources().getDimensionPixelSize(R.dimen.honor_long_height);

        final SpannableStringBuilder builder = new SpannableStringBuilder();
        currentBuilder = builder;
        // The placeholder sits at index 0, so every later offset includes its 6 characters. For
        // example, text "Tom reached 3" with nickname "Tom" gives a nickname span of 6 to 9.
        builder.append("[icon]");
        builder.append(message.text);


        if (!StringUtils2.isEmpty(message.nickname)) {
            // indexOf finds only the first occurrence, so only that one is highlighted.
            int startT = builder.toString().indexOf(message.nickname);
            int endT = builder.toString().indexOf(message.nickname) + message.nickname.length();
            if (startT >= 0) {
                builder.setSpan(new ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght)), startT, endT, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        Logger.info(TAG, "level: " + level);

        if (!StringUtils2.isEmpty(level)) {
            // The level string is also matched at its first occurrence anywhere in the builder.
            // For example, level "3" in "[icon]Tom reached 3" spans 18 to 19.
            int startT = builder.toString().indexOf(level);
            int endT = builder.toString().indexOf(level) + level.length();
            if (startT >= 0) {
                builder.setSpan(new ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght)), startT, endT, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // With the placeholder at the front, this yields start 0 and end 6, the range
        // IconSpanCallback later covers.
        int start = builder.toString().indexOf("[icon]");
        int end = builder.toString().indexOf("[icon]") + 6;
        ImageManager.getInstance().loadBitmap(textView.getContext(), message.avatarUrl, new IconSpanCallback(start, builder, end, textView, width, height, uid), new CommonAuthUnicastEventArgs() {
            // Failure path: if this bind is still the current one, it shows message.text with no
            // icon or highlights.
            public void showFallbackText(Exception error) {
                LogInjectManager.info("Inject_HonorUpgradeHolder$2", new Object[]{"onResponse", error});
                if (currentBuilder != builder) {
                    return;
                }
                textView.setText(message.text);
            }

            @Override
            public void onResponse(Object error) {
                LogInjectManager.info("Inject_HonorUpgradeHolder$2", new Object[]{"onResponse", error});
                showFallbackText((Exception) error);
            }
        });
        // CustomLinkMovementMethod lets the ClickableSpan added later receive taps.
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        textView.setLongClickable(false);
        // Returning true consumes the long press so nothing else reacts to it.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogInjectManager.info("Inject_HonorUpgradeHolder$3", new Object[]{"onLongClick", v});
                return true;
            }
        });
    }

    /**
     * Holds what the avatar result needs: the placeholder range, the builder it belongs to, the
     * target view, the drawable size and the uid the click span opens.
     */
    private class IconSpanCallback implements CommonAuthUnicastEventArgs {

        int start;
        SpannableStringBuilder builder;
        int end;
        TextView textView;
        private int width;
        private int height;
        private long uid;

        public IconSpanCallback(int start, SpannableStringBuilder builder, int end, TextView textView, int width, int height, long uid) {
            this.start = start;
            this.builder = builder;
            this.end = end;
            this.textView = textView;
            this.width = width;
            this.height = height;
            this.uid = uid;
        }

        public void applyBitmap(Bitmap bitmap) {
            LogInjectManager.info("Inject_HonorUpgradeHolder$1", new Object[]{"onResponse", bitmap});
            // end (6) must not exceed the builder length.
            if (start < 0 || start >= builder.length() || end > builder.length()) {
                return;
            }

            // Removing image spans already in the range keeps a repeated result from stacking a
            // second image.
            AlignedImageSpan[] myImageSpans = builder.getSpans(start, end, AlignedImageSpan.class);
            if (myImageSpans != null && myImageSpans.length > 0) {
                for (AlignedImageSpan mySpan : myImageSpans) {
                    builder.removeSpan(mySpan);
                }
            }
            BitmapDrawable bd = new BitmapDrawable(textView.getContext().getResources(), bitmap);
            // The bitmap is drawn at the fixed honor dimensions, whatever its own size.
            bd.setBounds(0, 0, width, height);

            // The click span and the image span cover the same 0 to 6 range, so tapping the avatar
            // opens the card.
            builder.setSpan(new ProfileClickSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AlignedImageSpan(bd, 0.0F, SmartRequest.dpToPx(textView.getContext(), 4.0F)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Posting defers setText to the view's message queue, and the staleness check runs
            // there, when the text is applied.
            textView.post(new UpdateTextRunnable());
        }
        @Override
        public void onResponse(Object response) {
            LogInjectManager.info("Inject_HonorUpgradeHolder$1", new Object[]{"onResponse", response});
            applyBitmap((Bitmap) response);
        }

        /**
         * Applies the finished builder only if no newer bind has replaced currentBuilder.
         */
        class UpdateTextRunnable implements Runnable {
            @Override
            public void run() {
                LogInjectManager.info("Inject_HonorUpgradeHolder$1$2", new Object[]{"run"});
                if (currentBuilder != builder) {
                    return;
                }
                textView.setText(builder);
            }
        }

        class ProfileClickSpan extends ClickableSpan {
            @Override
            public void onClick(View widget) {
                LogInjectManager.info("Inject_HonorUpgradeHolder$1$1", new Object[]{"onClick", widget});
                Logger.info(TAG, "onClick: " + "6666666666666666666");
                // Resolves the widget's context to a FragmentActivity, whose fragment manager is
                // needed to show the card.
                FragmentActivity fragmentActivity = ActivityHelper.ActivityResolver.findFragmentActivity(widget.getContext());

                if (fragmentActivity != null) {
                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                    CoreApiManager.getInstance().getApi(IChannelUserCardApi.class).show(fragmentActivity, fragmentManager, uid);
                } else {
                    Logger.error(TAG, "get FragmentActivity failed");
                }
            }
        }


    }
}
