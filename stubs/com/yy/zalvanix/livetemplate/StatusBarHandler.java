// Stand-in for the host's live framework (com.yy.zalvanix): a live screen that handles its own status bar (marker).
package com.yy.zalvanix.livetemplate;

public interface StatusBarHandler {
}
