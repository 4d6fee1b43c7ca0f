// Stand-in for the host app's bubble view library style (com.yy.android.bubbleview.BubbleStyle): where a bubble's arrow
// points.
package com.yy.android.bubbleview;

public interface BubbleStyle {
    enum ArrowDirection {
        None, Left, Up, Right, Down
    }
}
