// Stand-in for the host's live template component base (com.yy.zalvanix.livetemplate, imported
// under the name EventBus): a live template that the host attaches to its activity and container.
package com.yy.zalvanix.livetemplate;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public abstract class EventBus implements LiveTemplate {

    /** The host hands the template its activity and the container it lays itself out in. */
    public void onAttachActivity(FragmentActivity activity, ViewGroup container) {
    }
}
