// Stand-in for the host app's soft keyboard watcher (com.yy.mobile.ui.utils.KeyboardHelper): watches the
// root view's visible height and tells its listeners when the keyboard opens (with its height) or closes.
package com.yy.mobile.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Listener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private final View rootView;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean opened;

    public KeyboardHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean open = keyboardHeight > screenHeight / 4;
        if (open && !opened) {
            opened = true;
            for (Listener l : listeners) {
                l.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (!open && opened) {
            opened = false;
            for (Listener l : listeners) {
                l.onSoftKeyboardClosed();
            }
        }
    }
}
