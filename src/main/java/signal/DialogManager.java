package signal;

import android.content.Context;

import channelhandler.ChannelEventHandler;

/**
 * A handler of the signal channel's events (see ChannelEventHandler) that can be made and
 * subclassed as a class. Made with an activity, it also shows that activity's dialogs.
 */
public class DialogManager extends com.yy.peiwan.baseui.widget.dialog.DialogManager implements ChannelEventHandler {

    public DialogManager() {
        this(null);
    }

    public DialogManager(Context context) {
        super(context);
    }
}
