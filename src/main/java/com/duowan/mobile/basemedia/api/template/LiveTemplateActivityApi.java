/*
 * Process-wide holder for one ExitDialogInfo, reached through a lazily created singleton.
 * setExitDialog stores the reference and getExitDialog returns that same reference, which is null
 * until the first set.
 */
package com.duowan.mobile.basemedia.api.template;

import com.duowan.mobile.basemedia.api.exitdiallog.ExitDialogInfo;

public class LiveTemplateActivityApi {

    private static final String TAG = "LiveTemplateActivityApi";

    private ExitDialogInfo exitDialog;

    private LiveTemplateActivityApi() {
    }

    public static LiveTemplateActivityApi getInstance() {
        return Holder.INSTANCE;
    }

    public ExitDialogInfo getExitDialog() {
        return exitDialog;
    }

    public void setExitDialog(ExitDialogInfo exitDialog) {
        this.exitDialog = exitDialog;
    }

    /**
     * Class loading creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class Holder {
        private static final LiveTemplateActivityApi INSTANCE = new LiveTemplateActivityApi();
    }

}
