/*
 * Carries the free-data guide values captured from the event and shows the dialog when the delayed
 * timer fires; the timer's value is ignored. The dialog gets a GuideDialogCallback that points
 * back here, so the button handler reads activity, type and needLogin from this object.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig;

import io.reactivex.functions.Consumer;

class ShowGuideConsumer implements Consumer<Long> {
    final BasePluginEntLiveActivity activity;
    final CharSequence title;
    final CharSequence message;
    final CharSequence buttonText;
    final int type;
    final boolean needLogin;

    ShowGuideConsumer(BasePluginEntLiveActivity activity, CharSequence title, CharSequence message, CharSequence buttonText, int type, boolean needLogin) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.type = type;
        this.needLogin = needLogin;
    }

    public void showGuideDialog(Long aLong) {
        DialogBuilder dialogBuilder = new DialogBuilder(activity.getContext());
        // The dialog is built from the activity's context with the captured title, message and
        // button text.
        dialogBuilder.show(new DialogConfig(title, message, buttonText, false, new GuideDialogCallback(this)));
    }

    @Override
    public void accept(Long aLong) throws Exception {
        showGuideDialog(aLong);
    }
}
