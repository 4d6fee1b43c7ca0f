// Stand-in for the bubble view library's popup under the shrunk name the chat input calls
// (com.yy.android.bubbleview.__3): the BubblePopup, with its shrunk setters: cancel on a touch of
// the bubble (__9) or outside it (__a), dismiss itself a given time after it shows (__8), and show
// with its arrow at an anchor, a margin away (__d).
package com.yy.android.bubbleview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class __3 extends BubblePopup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long dismissDelay;

    public __3(View contentView, View bubbleView) {
        super(contentView, bubbleView);
    }

    public void __9(boolean cancel) {
        setCancelOnTouch(cancel);
    }

    public void __a(boolean cancel) {
        setCancelOnTouchOutside(cancel);
    }

    public void __8(long delayMillis) {
        dismissDelay = delayMillis;
    }

    public void __d(View anchor, BubbleStyle.ArrowDirection direction, int margin) {
        setMargin(margin);
        showArrowTo(anchor, direction);
        if (dismissDelay > 0 && isShowing()) {
            handler.postDelayed(this::dismiss, dismissDelay);
        }
    }
}
