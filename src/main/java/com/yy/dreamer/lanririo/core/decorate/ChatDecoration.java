/*
 * Adds a vertical gap of spacing pixels above every chat item except the one at adapter position
 * 0, so with spacing 8 the first item sits flush and each later item starts 8 pixels below the one
 * before it.
 */
package com.yy.dreamer.lanririo.core.decorate;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

/**
 * 聊天列表修饰器
 */
public class ChatDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ChatDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LogInjectManager.info("Inject_ChatDecoration", new Object[]{"getItemOffsets", outRect, view, parent, state});
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = spacing;
        }
    }

}
