// Stand-in for the host dialog library's callbacks (com.yy.peiwan.baseui.widget.callback; also
// imported as dialog.DialogCallbacks and others): what a dialog of the host's DialogManager tells
// its caller: ok, cancel, or the text typed in.
package com.yy.peiwan.baseui.widget.callback;

public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    public interface OkCallback {
        void onOk();
    }

    public interface OkCancelListener extends OkCallback {
        void onCancel();
    }

    public interface OkDialogListener extends OkCallback {
    }

    public interface ConfirmCallback extends OkCallback {
    }

    public interface OkCancelCallback extends OkCancelListener {
    }

    public interface ConfirmCancelCallback extends OkCancelListener {
    }

    public interface CommonDialogOkListener extends OkCancelListener {
    }

    public interface OkListener extends OkCallback {
    }

    public interface ConfirmListener extends OkCancelListener {
    }

    /** An input dialog's answers: cancel, the text confirmed (true closes the dialog), and its closing. */
    public interface InputDialogListener {
        void cancel();

        boolean confirm(String input);

        void onExit();
    }

    public interface InputDialogCallback extends InputDialogListener {
    }

    /** An ok/cancel callback that does nothing unless overridden. */
    public static class DefaultOkCancel implements OkCancelListener {
        @Override
        public void onOk() {
        }

        @Override
        public void onCancel() {
        }
    }

    public static class DefaultCallback extends DefaultOkCancel {
    }

    public static class OkCancelDialogListener extends DefaultOkCancel {
    }

    public static class SimpleDialogListener extends DefaultOkCancel {
    }

    public static class ListenerAdapter extends DefaultOkCancel {
    }

    /** An ok/cancel callback that does nothing unless overridden. */
    public static class Adapter implements OkCancelListener {
        @Override
        public void onOk() {
        }

        @Override
        public void onCancel() {
        }
    }

    public static class ConfirmOkCallback extends Adapter {
    }

    /** An input callback that only has to confirm the text. */
    public abstract static class Callback implements InputDialogListener {
        @Override
        public void cancel() {
        }

        @Override
        public void onExit() {
        }
    }

    public abstract static class InputListener extends Callback {
    }
}
