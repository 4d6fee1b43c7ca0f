// Stand-in for the db core's DbCoreException (com.garvato.core.db): a database failure carrying
// the CoreError the task reported.
package com.garvato.core.db;

import com.garvato.core.CoreError;

public class DbCoreException extends Exception {
    private final CoreError error;

    public DbCoreException(CoreError error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public CoreError getError() {
        return error;
    }
}
