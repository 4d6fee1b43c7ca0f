// Stand-in for the host app's back press listener (com.yy.mobile.ui.basicchanneltemplate.BackPressedListener):
// handles a back press (true when it did), and says whether it stays registered afterwards.
package com.yy.mobile.ui.basicchanneltemplate;

public interface BackPressedListener {
    boolean onBackPressed();

    boolean persist();
}
