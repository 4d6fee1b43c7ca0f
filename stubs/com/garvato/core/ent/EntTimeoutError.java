// Stand-in for the ent core's EntTimeoutError (com.garvato.core.ent): no reply arrived in time.
package com.garvato.core.ent;

public class EntTimeoutError extends Exception {
    public EntTimeoutError() {
        super("request timed out");
    }
}
