/*
 * Restyles the inherited LoadingView for dark backgrounds. Both constructors call initView after
 * super, which makes the layout background transparent, sets the text white and tints the image
 * with color -1, the int for opaque white (0xFFFFFFFF).
 */
package com.yy.mobile.plugin.fennero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.plugin.fennero.R;
import com.yy.peiwan.baseui.widget.view.LoadingView;

public class WhiteLoadingView extends LoadingView {
    public WhiteLoadingView(Context context) {
        super(context);
        initView();
    }

    public WhiteLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        LogInjectManager.info("Inject_WhiteLoadingView", "initView");
        // Relies on loadingLayout, loadingText and loadingImage already being non-null when a
        // constructor calls this; otherwise it throws NullPointerException.
        this.loadingLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        this.loadingText.setTextColor(getResources().getColor(R.color.white));
        this.loadingImage.setColorFilter(-1);
    }
}
