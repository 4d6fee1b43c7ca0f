// Stand-in for the bubble view library's popup (com.yy.android.bubbleview.BubblePopupWindow): shows its content as a
// bubble next to an anchor view, on the side its arrow direction or placement names.
package com.yy.android.bubbleview;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private final View bubbleView;
    private int margin;

    public BubblePopupWindow(View contentView, View bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(false);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setCancelable(boolean cancelable) {
        setOutsideTouchable(cancelable);
    }

    public void setDismissOnTouch(boolean dismiss) {
        if (dismiss) {
            getContentView().setOnClickListener(v -> dismiss());
        }
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    private void showBy(View anchor, int horizontal, int vertical, int offsetX, int offsetY) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x = horizontal < 0 ? -width - margin : horizontal > 0 ? anchor.getWidth() + margin : (anchor.getWidth() - width) / 2;
        int y = vertical < 0 ? -anchor.getHeight() - height : vertical > 0 ? 0 : -(anchor.getHeight() + height) / 2;
        showAsDropDown(anchor, x + offsetX, y + offsetY);
    }

    /** Shows the bubble with its arrow pointing at the anchor from the given direction. */
    public void show(View anchor, BubbleStyle.ArrowDirection direction) {
        switch (direction) {
            case Up:
                showBy(anchor, 0, 1, 0, 0);
                break;
            case Down:
                showBy(anchor, 0, -1, 0, 0);
                break;
            case Left:
                showBy(anchor, 1, 0, 0, 0);
                break;
            case Right:
                showBy(anchor, -1, 0, 0, 0);
                break;
            default:
                showBy(anchor, 0, 1, 0, 0);
        }
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        show(anchor, direction);
    }

    public void showAt(View anchor, BubbleStyle.ArrowDirection direction) {
        show(anchor, direction);
    }

    public void showArrow(View anchor, BubbleStyle.ArrowDirection direction) {
        show(anchor, direction);
    }

    public void showArrowTo(View anchor, RelativePos pos, int offsetX, int offsetY) {
        showBy(anchor, pos.horizontal, pos.vertical, offsetX, offsetY);
    }

    public void show(View anchor, RelativePos pos, int offsetX, int offsetY) {
        showArrowTo(anchor, pos, offsetX, offsetY);
    }
}
