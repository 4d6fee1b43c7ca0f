// Stand-in for the ent core's EntNoConnectionError (com.garvato.core.ent): a request failed
// because the service connection is not ready.
package com.garvato.core.ent;

public class EntNoConnectionError extends Exception {
    public EntNoConnectionError() {
        super("no service connection");
    }
}
