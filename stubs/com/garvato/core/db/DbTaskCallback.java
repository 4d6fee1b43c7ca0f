// Stand-in for the db core's DbTaskCallback (com.garvato.core.db): one database task. execute()
// does the work and puts its outcome into result; run() calls it and reports the outcome to
// onSucceed, or a failure (as a Db CoreError) to onFail.
package com.garvato.core.db;

import com.garvato.core.CoreError;

public abstract class DbTaskCallback<T> {
    public final DbResult<T> result = new DbResult<>();

    public abstract void execute() throws Exception;

    public abstract void onSucceed(T value);

    public abstract void onFail(CoreError error);

    public void run() {
        try {
            execute();
        } catch (Exception e) {
            onFail(new CoreError(CoreError.Domain.Db, -1, String.valueOf(e.getMessage())));
            return;
        }
        onSucceed(result.value);
    }
}
