// Stand-in for the db core's DbResult (com.garvato.core.db): the holder a database task writes
// its result into.
package com.garvato.core.db;

public class DbResult<T> {
    public T value;
}
