// Stand-in for the host's live framework (com.yy.zalvanix): a live template component (marker of the components the live background API tracks).
package com.yy.zalvanix.livetemplate;

public interface LiveTemplate {
}
