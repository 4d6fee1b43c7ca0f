// Stand-in for the host's title bar (com.yy.common.ui.widget.NavigatorBar): a back button on the
// left, a title in the middle and a text button on the right; one listener hears clicks on all
// three and is given the view clicked.
package com.yy.common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigatorBar extends FrameLayout {
    private final ImageView leftView;
    private final TextView titleTv;
    private final TextView rightView;

    public NavigatorBar(Context context) {
        this(context, null);
    }

    public NavigatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = new ImageView(context);
        leftView.setImageResource(android.R.drawable.ic_media_previous);
        leftView.setPadding(padding, padding, padding, padding);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTextColor(Color.BLACK);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightView = new TextView(context);
        rightView.setPadding(padding, padding, padding, padding);
        rightView.setTextColor(Color.BLACK);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public View getLeftView() {
        return leftView;
    }

    public View getTitleView() {
        return titleTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public View getRightView() {
        return rightView;
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public String getRightTitle() {
        return rightView.getText().toString();
    }

    public void setRightTitle(String title) {
        rightView.setText(title);
        rightView.setVisibility(VISIBLE);
    }

    /** The right button's text colour; a colour list, when given, takes precedence. */
    public void setRightTitleColor(int color, ColorStateList colors) {
        if (colors != null) {
            rightView.setTextColor(colors);
        } else {
            rightView.setTextColor(color);
        }
    }

    /** The bar's background: a colour, or the drawable when one is given. */
    public void setBackground(int color, android.graphics.drawable.Drawable drawable) {
        if (drawable != null) {
            setBackground(drawable);
        } else {
            setBackgroundColor(color);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
        titleTv.setOnClickListener(listener);
        rightView.setOnClickListener(listener);
    }

    /** Shows all three parts again and clears the right button's text. */
    public void reset() {
        leftView.setVisibility(VISIBLE);
        titleTv.setVisibility(VISIBLE);
        rightView.setText("");
        rightView.setVisibility(VISIBLE);
    }
}
