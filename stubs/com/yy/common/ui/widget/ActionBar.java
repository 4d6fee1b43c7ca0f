// Stand-in for the host's action bar view (com.yy.common.ui.widget.ActionBar): a NavigatorBar.
package com.yy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActionBar extends NavigatorBar {
    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
