// Stand-in for the auth UI's BootsRxBaseDialog (com.yy.core.auth.ui): a dialog fragment that shows
// the layout its subclass names, set up by the DialogConfig the subclass may adjust.
package com.yy.core.auth.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public abstract class BootsRxBaseDialog extends DialogFragment {

    /** How the dialog behaves: whether it can be cancelled and whether its background shows. */
    public static class DialogConfig {
        private boolean cancelable = true;
        private boolean transparentBackground;

        public DialogConfig setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogConfig setTransparentBackground(boolean transparent) {
            this.transparentBackground = transparent;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isTransparentBackground() {
            return transparentBackground;
        }
    }

    public abstract int getLayoutId();

    public DialogConfig createDialogConfig() {
        return new DialogConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogConfig config = createDialogConfig();
        setCancelable(config.isCancelable());
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (config.isTransparentBackground() && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
