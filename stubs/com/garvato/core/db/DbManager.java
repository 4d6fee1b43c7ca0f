// Stand-in for the db core's DbManager (com.garvato.core.db): owns the database helper of one
// database file and the single thread its tasks run on. open() starts the thread and has the
// subclass create the helper (createDbHelper); tasks then run in order on that thread.
package com.garvato.core.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DbManager {
    private final String threadName;
    private final String dbName;
    private ExecutorService executor;
    protected DbHelper dbHelper;

    public DbManager(String threadName, String dbName) {
        this.threadName = threadName;
        this.dbName = dbName;
    }

    public abstract void createDbHelper(String dbName);

    public synchronized DbManager open() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, threadName));
            createDbHelper(dbName);
        }
        return this;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public String getDbName() {
        return dbName;
    }

    /** Runs the task on the database thread. */
    public void execute(DbTaskCallback<?> task) {
        open();
        executor.execute(task::run);
    }

    public void closeDbHelper() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public synchronized void close() {
        closeDbHelper();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
