// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves:
// asked before a request goes on; it continues or cancels it through the executor.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
