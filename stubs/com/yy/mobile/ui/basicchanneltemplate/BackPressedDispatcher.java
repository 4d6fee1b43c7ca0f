// Stand-in for the host app's back press dispatcher (com.yy.mobile.ui.basicchanneltemplate.BackPressedDispatcher):
// registers a back press listener (returning a token) and cancels it by token.
package com.yy.mobile.ui.basicchanneltemplate;

public interface BackPressedDispatcher {
    int careBackPressed(BackPressedListener listener);

    void cancel(int token);
}
