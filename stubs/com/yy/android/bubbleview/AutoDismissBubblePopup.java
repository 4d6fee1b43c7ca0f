// Stand-in for the bubble view library's popup the chat input shows
// (com.yy.android.bubbleview): the BubblePopup, which can dismiss itself a given time after it
// shows (setDismissDelay) and show with its arrow at an anchor, a margin away (showArrowTo).
package com.yy.android.bubbleview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AutoDismissBubblePopup extends BubblePopup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long dismissDelay;

    public AutoDismissBubblePopup(View contentView, View bubbleView) {
        super(contentView, bubbleView);
    }

    public void setDismissDelay(long delayMillis) {
        dismissDelay = delayMillis;
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction, int margin) {
        setMargin(margin);
        showArrowTo(anchor, direction);
        if (dismissDelay > 0 && isShowing()) {
            handler.postDelayed(this::dismiss, dismissDelay);
        }
    }
}
