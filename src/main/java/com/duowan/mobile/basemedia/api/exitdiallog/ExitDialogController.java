/*
 * Decides whether leaving should show an exit prompt, and routes the user's answer to one
 * registered listener. onExitRequested reads the pending ExitDialogInfo from
 * LiveTemplateActivityApi and does nothing when it is absent or showExit is false. Otherwise it
 * hands the info to the registry's exit-live listener if one is set, or shows a dialog through
 * dialogHost. Both paths end in onOkClicked or onCancelClicked, which notify the listener once and
 * then drop it, so setListener is needed again before each request.
 */
package com.duowan.mobile.basemedia.api.exitdiallog;

import app.live.exitdialog.ExitDialogRegistry;

import com.duowan.mobile.basemedia.api.template.LiveTemplateActivityApi;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig;

import kotlin.jvm.functions.Function0;

/**
 * Reusable exit dialog decision and display logic.
 */
public class ExitDialogController {

    public interface DialogClickListener {
        int LABEL_OK = 1;
        int LABEL_CANCEL = 2;

        void onDialogClick(int label);
    }

    private DialogBuilder dialogHost;
    private DialogClickListener listener;

    public ExitDialogController(DialogBuilder dialogHost) {
        this.dialogHost = dialogHost;
    }

    /**
     * Once the pending info is null, any later onExitRequested returns at its first check.
     */
    private void clearPendingExit() {
        LiveTemplateActivityApi.getInstance().setExitDialog(null);
    }

    private void showExitDialog(ExitDialogInfo info) {
        String title = info.title;
        String content = info.content;
        String confirmText = info.confirmText;
        // With no host, nothing is shown and the listener stays registered.
        if (dialogHost != null) {
            dialogHost.show(new DialogConfig(title, content, confirmText, new DialogCallback() {
                @Override
                public void onCancel() {
                    onCancelClicked();
                }

                @Override
                public void onOk() {
                    onOkClicked();
                }
            }));
        }
    }

    /**
     * The pending info is kept, so the next exit request prompts again.
     */
    private void onCancelClicked() {
        if (listener != null) {
            listener.onDialogClick(DialogClickListener.LABEL_CANCEL);
        }
        listener = null;
    }

    /**
     * The pending info is cleared before notifying, so an exit request made from inside the
     * listener returns early instead of prompting again.
     */
    private void onOkClicked() {
        clearPendingExit();
        if (listener != null) {
            listener.onDialogClick(DialogClickListener.LABEL_OK);
        }
        listener = null;
    }

    public void onExitRequested() {
        ExitDialogInfo info = LiveTemplateActivityApi.getInstance().getExitDialog();
        if (info == null || !info.showExit) {
            return;
        }
        ExitDialogRegistry registry = ExitDialogRegistry.INSTANCE;
        if (registry.getExitLiveListener() != null) {
            registry.getExitLiveListener().onShowExitLive(info, new Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    onOkClicked();
                    return kotlin.Unit.INSTANCE;
                }
            }, new Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    onCancelClicked();
                    return kotlin.Unit.INSTANCE;
                }
            });
        } else {
            showExitDialog(info);
        }
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
