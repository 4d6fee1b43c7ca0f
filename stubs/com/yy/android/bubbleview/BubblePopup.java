// Stand-in for the bubble view library's popup under the name the plug-in uses
// (com.yy.android.bubbleview.BubblePopup): the BubblePopupWindow, with the touch-cancel and arrow
// width settings its callers make.
package com.yy.android.bubbleview;

import android.view.View;

public class BubblePopup extends BubblePopupWindow {
    private int arrowWidth;

    public BubblePopup(View contentView, View bubbleView) {
        super(contentView, bubbleView);
    }

    public void setCancelOnTouch(boolean cancel) {
        setDismissOnTouch(cancel);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setDismissOnTouchOutside(cancel);
    }

    /** The arrow is drawn by the bubble view; the width is kept for it. */
    public void setArrowWidth(int width) {
        arrowWidth = width;
    }
}
