// Stand-in for the host's file-request queue under the name EditTextCallback (com.yy.mobile.file):
// runs submitted requests one at a time on a worker thread and tells their listeners on the main
// thread.
package com.yy.mobile.file;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.file.data.DialogManager;
import com.yy.mobile.file.data.AppContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EditTextCallback {
    private static final EditTextCallback INSTANCE = new EditTextCallback();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private EditTextCallback() {
    }

    public static EditTextCallback getInstance() {
        return INSTANCE;
    }

    public void submitFileRequest(DialogManager request) {
        worker.execute(() -> {
            try {
                AppContext result = request.perform();
                main.post(() -> request.deliverSuccess(result));
            } catch (FileRequestException e) {
                main.post(() -> request.deliverError(e));
            }
        });
    }
}
