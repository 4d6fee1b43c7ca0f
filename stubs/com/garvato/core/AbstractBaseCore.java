// Stand-in for the core base class under the name the media cores extend (com.garvato.core.AbstractBaseCore;
// also imported as com.yy.core.base.AbstractBaseCore): the same base as com.yy.core.base.BaseCore.
package com.garvato.core;

import com.yy.core.base.BaseCore;

public abstract class AbstractBaseCore extends BaseCore {
    private com.garvato.core.db.DbManager dbManager;

    /** The database a database core runs its tasks on. */
    protected void setDbManager(com.garvato.core.db.DbManager dbManager) {
        this.dbManager = dbManager;
    }

    protected com.garvato.core.db.DbManager getDbManager() {
        return dbManager;
    }

    /** Runs a database task on the database's thread. */
    protected void execute(com.garvato.core.db.DbTaskCallback<?> task) {
        dbManager.execute(task);
    }

    /** The DAO of one table of the core's database. */
    protected <T, ID> com.j256.ormlite.dao.Dao<T, ID> getDao(Class<T> clazz) throws java.sql.SQLException {
        return dbManager.open().getDbHelper().getDao(clazz);
    }

    /**
     * Sends a request of the ent protocol and gives its response. No ent server is reachable
     * without the host, so the request fails through the caller's error path.
     */
    protected <T> io.reactivex.Observable<T> sendEntRequest(Class<T> responseType, Object request) {
        return io.reactivex.Observable.error(new IllegalStateException(
                "no ent server answers " + (request == null ? "null" : request.getClass().getName())
                        + " for " + responseType.getName()));
    }

    /** Sends an ent request whose answer the caller does not wait for; with no ent server it is only logged. */
    protected void sendEntRequest(Object request) {
        android.util.Log.i("AbstractBaseCore", "ent request not sent (no ent server): " + request);
    }
}
