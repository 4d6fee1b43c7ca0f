// Stand-in for the host app's loading view (com.yy.peiwan.baseui.widget.view.LoadingViewV2): a LoadingView that
// can lay itself over an activity's content.
package com.yy.peiwan.baseui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LoadingViewV2 extends LoadingView {
    public LoadingViewV2(Context context) {
        super(context);
    }

    public LoadingViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds this view over the activity's content. */
    public void attachTo(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && getParent() == null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
