/*
 * Rx consumer fired by the two-second timer in BasePluginEntLiveActivity. It holds the title,
 * messages, event code and login state copied from a free-data guide event. When called, it opens
 * a confirm dialog on the host activity with a ConfirmDialogCallback, which reads the code and
 * login state back from it.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.base;

import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig;

import io.reactivex.functions.Consumer;

class DelayedDialogConsumer implements Consumer {
    final BasePluginEntLiveActivity host;
    final CharSequence title;
    final CharSequence message;
    final CharSequence subMessage;
    final int code;
    final boolean loggedIn;

    DelayedDialogConsumer(BasePluginEntLiveActivity host, CharSequence title, CharSequence message, CharSequence subMessage, int code, boolean loggedIn) {
        this.host = host;
        this.title = title;
        this.message = message;
        this.subMessage = subMessage;
        this.code = code;
        this.loggedIn = loggedIn;
    }

    @Override public void accept(Object aLong) {
        showConfirmDialog((Long) aLong);
    }

    public void showConfirmDialog(Long aLong) {
        new DialogBuilder(host.getActivity())
            .show(new DialogConfig(title, message, subMessage, false, new ConfirmDialogCallback(this)));
    }
}
