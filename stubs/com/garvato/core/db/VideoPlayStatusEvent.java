// Stand-in for the db core's task callback under the name the music database calls it
// (com.garvato.core.db.VideoPlayStatusEvent): the task's work runs in onSucceed() on the db thread and
// puts its answer into result; then onSucceedWithObject gets that answer, or onFailed the failure.
package com.garvato.core.db;

import com.garvato.core.CoreError;

public abstract class VideoPlayStatusEvent extends DbTaskCallback<Object> {
    /** The task's result holder, as its callers fill it. */
    @SuppressWarnings("rawtypes")
    public final DbResult result = super.result;

    public abstract void onSucceed() throws Exception;

    public abstract void onFailed(CoreError coreError);

    public abstract void onSucceedWithObject(Object object);

    @Override
    public final void execute() throws Exception {
        onSucceed();
    }

    @Override
    public final void onSucceed(Object value) {
        onSucceedWithObject(value);
    }

    @Override
    public final void onFail(CoreError error) {
        onFailed(error);
    }
}
