// Stand-in for the host dialog library's DialogManager (com.yy.peiwan.baseui.widget.dialog): shows
// one dialog at a time over the given activity (ok, ok/cancel, input, loading, custom view) and hands
// the user's answer to the caller's DialogCallbacks.
package com.yy.peiwan.baseui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks;

public class DialogManager {
    private static final int INPUT_ID = View.generateViewId();


    private final Context context;
    private Dialog dialog;

    public DialogManager(Context context) {
        this.context = context;
    }

    /** False when there is no context, or its activity is finishing or gone. */
    private boolean canShow() {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private Dialog show(Dialog next, boolean cancelable, boolean cancelOutside, DialogInterface.OnDismissListener onDismiss) {
        dismissDialog();
        next.setCancelable(cancelable);
        next.setCanceledOnTouchOutside(cancelOutside);
        if (onDismiss != null) {
            next.setOnDismissListener(onDismiss);
        }
        dialog = next;
        next.show();
        return next;
    }

    private void showAlert(CharSequence title, CharSequence message, View view, CharSequence ok, CharSequence cancel,
                           boolean cancelable, boolean cancelOutside, DialogCallbacks.OkCallback listener,
                           DialogInterface.OnDismissListener onDismiss) {
        if (!canShow()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (view != null) {
            builder.setView(view);
        } else {
            builder.setMessage(message);
        }
        builder.setPositiveButton(ok == null ? context.getString(android.R.string.ok) : ok, (d, which) -> {
            if (listener != null) {
                listener.onOk();
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, (d, which) -> {
                if (listener instanceof DialogCallbacks.OkCancelListener) {
                    ((DialogCallbacks.OkCancelListener) listener).onCancel();
                }
            });
        }
        show(builder.create(), cancelable, cancelOutside, onDismiss);
    }

    /** An ok/cancel dialog whose ok button runs onOk with the dialog (cancel just closes it). */
    public void showOkCancelDialog(CharSequence message, CharSequence ok, CharSequence cancel, DialogInterface.OnClickListener onOk) {
        if (!canShow()) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(ok, onOk)
                .setNegativeButton(cancel, null)
                .create();
        show(alert, true, true, null);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, DialogCallbacks.OkCancelListener listener) {
        showAlert(null, message, null, null, context == null ? null : context.getString(android.R.string.cancel),
                cancelable, cancelable, listener, null);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence ok, CharSequence cancel, DialogCallbacks.OkCancelListener listener) {
        showOkCancelDialog(message, ok, cancel, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable,
                                   DialogCallbacks.OkCancelListener listener) {
        showAlert(null, message, null, ok, cancel, cancelable, cancelable, listener, null);
    }

    public void showOkCancelDialog(CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel,
                                   boolean cancelable, DialogCallbacks.OkCancelListener listener) {
        showAlert(title, message, null, ok, cancel, cancelable, cancelable, listener, null);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable,
                                   boolean cancelOutside, DialogCallbacks.OkCancelListener listener) {
        showAlert(null, message, null, ok, cancel, cancelable, cancelOutside, listener, null);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable,
                                   boolean cancelOutside, DialogCallbacks.OkCancelListener listener,
                                   DialogInterface.OnDismissListener onDismiss) {
        showAlert(null, message, null, ok, cancel, cancelable, cancelOutside, listener, onDismiss);
    }

    /** A confirm dialog with a title, the message and a second line under it (may be empty), and ok alone. */
    public void showConfirmDialog(CharSequence title, CharSequence message, CharSequence subMessage, CharSequence ok,
                                  boolean cancelable, DialogCallbacks.OkCallback listener) {
        CharSequence text = subMessage == null || subMessage.length() == 0 ? message : message + "\n" + subMessage;
        showAlert(title, text, null, ok, null, cancelable, cancelable, listener, null);
    }

    /** True while the dialogs can still be shown over the activity (it is not finishing or gone). */
    public boolean checkActivityValid() {
        return canShow();
    }

    /** A confirm dialog: the message with ok and cancel; onDismiss (may be null) hears its closing. */
    public void showConfirmDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable,
                                  boolean cancelOutside, DialogCallbacks.OkCancelListener listener,
                                  DialogInterface.OnDismissListener onDismiss) {
        showOkCancelDialog(message, ok, cancel, cancelable, cancelOutside, listener, onDismiss);
    }

    /**
     * An ok/cancel dialog whose title shows only when showTitle is set and whose message lines up
     * by the given Gravity.
     */
    public void setOkCancelDialogContainer(boolean showTitle, CharSequence title, CharSequence message, CharSequence ok,
                                           CharSequence cancel, boolean cancelable, DialogCallbacks.OkCancelListener listener,
                                           boolean cancelOutside, int gravity, DialogInterface.OnDismissListener onDismiss) {
        if (!canShow()) {
            return;
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(gravity);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        showAlert(showTitle ? title : null, null, text, ok, cancel, cancelable, cancelOutside, listener, onDismiss);
    }

    public void showOkDialog(CharSequence message, DialogCallbacks.OkCallback listener) {
        showAlert(null, message, null, null, null, true, true, listener, null);
    }

    public void showOkDialog(CharSequence message, CharSequence ok, DialogCallbacks.OkCallback listener) {
        showAlert(null, message, null, ok, null, true, true, listener, null);
    }

    public void showOkDialog(CharSequence title, CharSequence message, CharSequence ok, DialogCallbacks.OkCallback listener) {
        showAlert(title, message, null, ok, null, true, true, listener, null);
    }

    public void showOkDialog(CharSequence message, boolean cancelable, boolean cancelOutside, DialogCallbacks.OkCallback listener) {
        showAlert(null, message, null, null, null, cancelable, cancelOutside, listener, null);
    }

    public void showOkDialog(CharSequence title, CharSequence message, boolean cancelable, CharSequence ok,
                             DialogCallbacks.OkCallback listener) {
        showAlert(title, message, null, ok, null, cancelable, cancelable, listener, null);
    }

    public void showOkAndLabelDialog(CharSequence message, CharSequence ok, boolean cancelable, DialogCallbacks.OkCallback listener) {
        showAlert(null, message, null, ok, null, cancelable, cancelable, listener, null);
    }

    public void showOkAndLabelDialog(CharSequence title, CharSequence message, CharSequence ok, boolean cancelable,
                                     DialogCallbacks.OkCallback listener) {
        showAlert(title, message, null, ok, null, cancelable, cancelable, listener, null);
    }

    /** The kick notice: title, reason, and when given the time until the user may come back. */
    public void showKickDialog(CharSequence title, CharSequence reason, CharSequence reenter, CharSequence ok,
                               boolean cancelable, DialogCallbacks.OkCallback listener) {
        CharSequence message = reenter == null ? reason : reason + "\n" + reenter;
        showAlert(title, message, null, ok, null, cancelable, cancelable, listener, null);
    }

    /** The ok/cancel dialog under the showDialog name. */
    public void showDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable,
                           boolean cancelOutside, DialogCallbacks.OkCancelListener listener) {
        showOkCancelDialog(message, ok, cancel, cancelable, cancelOutside, listener);
    }

    /** The same, with the caller's name for the dialog (one dialog shows at a time, so it is only a label). */
    public void showDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable,
                           boolean cancelOutside, DialogCallbacks.OkCancelListener listener, String tag) {
        showOkCancelDialog(message, ok, cancel, cancelable, cancelOutside, listener);
    }

    /** The ok/cancel dialog with a check box; its changes go to onChecked. */
    public void showRemindDialog(CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable,
                                 boolean cancelOutside, DialogCallbacks.OkCancelListener listener,
                                 CompoundButton.OnCheckedChangeListener onChecked) {
        if (!canShow()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        CheckBox check = new CheckBox(context);
        check.setText("不再提醒");
        check.setOnCheckedChangeListener(onChecked);
        layout.addView(check);
        showAlert(null, null, layout, ok, cancel, cancelable, cancelOutside, listener, null);
    }

    /** A dialog with a text field; the field starts with text, confirm gets what was typed. */
    public void showOkInputDialog(CharSequence title, CharSequence text, boolean cancelable,
                                  DialogCallbacks.InputDialogListener listener) {
        showInputDialog(title, text, false, cancelable, cancelable, listener);
    }

    /** An empty text field under title; hideInput masks what is typed, focusInput puts the cursor in it. */
    public void showInputDialog(CharSequence title, boolean hideInput, boolean cancelable, boolean cancelOutside,
                                DialogCallbacks.InputDialogListener listener, boolean focusInput) {
        showInputDialog(title, null, hideInput, cancelable, cancelOutside, listener);
        if (focusInput && dialog != null) {
            View field = dialog.findViewById(INPUT_ID);
            if (field != null) {
                field.requestFocus();
            }
        }
    }

    private void showInputDialog(CharSequence title, CharSequence text, boolean password, boolean cancelable,
                                 boolean cancelOutside, DialogCallbacks.InputDialogListener listener) {
        if (!canShow()) {
            return;
        }
        EditText input = new EditText(context);
        input.setId(INPUT_ID);
        input.setText(text);
        if (password) {
            input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.cancel();
                    }
                })
                .create();
        alert.setOnShowListener(d -> alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener == null || listener.confirm(input.getText().toString())) {
                alert.dismiss();
            }
        }));
        show(alert, cancelable, cancelOutside, d -> {
            if (listener != null) {
                listener.onExit();
            }
        });
    }

    /** A list of actions with a cancel button; a tap runs the action (which closes the list itself when it wants). */
    public void showBottomActionListDialog(java.util.List<ActionItem> actions, CharSequence cancel) {
        showList(null, actions, cancel);
    }

    /** The action list under a title. */
    public void showActionDialog(CharSequence title, java.util.List<ActionItem> actions, CharSequence cancel) {
        showList(title, actions, cancel);
    }

    public void showList(CharSequence title, java.util.List<ActionItem> actions, CharSequence cancel) {
        if (!canShow() || actions == null) {
            return;
        }
        CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence text = actions.get(i).getText();
            if (text == null) {
                text = actions.get(i).getSubTitle();
            }
            titles[i] = text == null ? "" : text;
        }
        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(titles, (d, which) -> actions.get(which).perform())
                .setNegativeButton(cancel, null)
                .create();
        show(alert, true, true, null);
    }

    public void showCustomDialog(View view, boolean cancelable) {
        showCustomDialog(view, cancelable, null);
    }

    public void showCustomDialog(View view, boolean cancelable, DialogInterface.OnDismissListener onDismiss) {
        if (!canShow() || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog custom = new Dialog(context);
        custom.setContentView(view);
        show(custom, cancelable, cancelable, onDismiss);
    }

    @SuppressWarnings("deprecation")
    public void showLoadingView(CharSequence message, boolean cancelable) {
        if (!canShow()) {
            return;
        }
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setIndeterminate(true);
        show(progress, cancelable, false, null);
    }

    public void showProgressDialog(Context context, CharSequence message, boolean cancelable) {
        showLoadingView(message, cancelable);
    }

    /** Closes the dialog shown by showProgressDialog; it is the one current dialog. */
    public void hideProgressDialog() {
        if (dialog instanceof ProgressDialog) {
            dismissDialog();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already detached with its activity
            }
        }
        dialog = null;
    }
}
