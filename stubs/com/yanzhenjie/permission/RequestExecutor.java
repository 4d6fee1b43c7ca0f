// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves:
// goes on with a request after its rationale, or cancels it.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
