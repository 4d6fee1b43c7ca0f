// Stand-in for the host's live framework (com.yy.zalvanix): a live screen that handles its own status bar.
package com.yy.zalvanix.livetemplate;

public interface StatusBarHandler {
    /** True when the screen set up the status bar itself, so the host leaves it alone. */
    boolean handleStatusBar();
}
