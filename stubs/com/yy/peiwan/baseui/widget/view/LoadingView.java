// Stand-in for the host app's loading view (com.yy.peiwan.baseui.widget.view.LoadingView): a spinning image
// above a message, on its own background layout.
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingView extends FrameLayout {
    protected LinearLayout loadingLayout;
    protected TextView loadingText;
    protected RotateImageView loadingImage;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        loadingImage = new RotateImageView(context);
        loadingImage.setImageResource(android.R.drawable.ic_popup_sync);
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.WHITE);
        loadingLayout.addView(loadingImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingLayout.addView(loadingText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingImage.startRotate();
    }

    public void setMessage(CharSequence message) {
        loadingText.setText(message);
    }
}
