// Stand-in for the host app's emoji panel listener (com.yy.mobile.ui.emotion.EmotionItemClickListener).
package com.yy.mobile.ui.emotion;

import com.yy.mobile.ui.emotion.bean.EmojiItem;

public interface EmotionItemClickListener {
    void onClickItem(EmojiItem item);
}
