/*
 * A FrameLayout that fills itself with the layout_hot_chat_loading content as soon as it is built,
 * whichever of its four constructors is used.
 */
package com.duowan.mobile.basemedia.watchlive.state.allator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.lib.dorviria.R;

public class AllaTorLoadingView extends FrameLayout {

    public AllaTorLoadingView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public AllaTorLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AllaTorLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public AllaTorLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    /**
     * Passing this as the root to the two-argument inflate attaches the inflated views directly as
     * children of this frame. Each constructor calls it right after super, so the content exists
     * before any caller can touch the view.
     */
    private void inflateLayout(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_hot_chat_loading, this);
    }
}
