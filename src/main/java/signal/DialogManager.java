package signal;

import android.content.Context;

import tv.athena.live.channel.api.JoinResult;

/**
 * A handler of the signal channel's events, added to the channel API: it is told of each join
 * result and each channel left, under either name the channel API calls. Each does nothing until
 * overridden. Made with an activity, it also shows that activity's dialogs.
 */
public class DialogManager extends com.yy.peiwan.baseui.widget.dialog.DialogManager {

    public DialogManager() {
        this(null);
    }

    public DialogManager(Context context) {
        super(context);
    }

    public void onJoinChannelResultEvent(JoinResult result) {
    }

    public void onJoinChannelResult(JoinResult result) {
    }

    public void onLeaveChannelResultEvent(long sid) {
    }

    public void onLeaveChannelResult(long sid) {
    }
}
