// Stand-in for the bubble view library's placement (com.yy.android.bubbleview.RelativePos): where a bubble sits against
// its anchor, horizontally and vertically (0 centred, 1 after / below, -1 before / above).
package com.yy.android.bubbleview;

public class RelativePos {
    public final int horizontal;
    public final int vertical;

    public RelativePos(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
