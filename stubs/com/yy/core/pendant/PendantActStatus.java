// Stand-in for the pendant core's PendantActStatus (com.yy.core.pendant): what happened to an
// activity pendant.
package com.yy.core.pendant;

public enum PendantActStatus {
    OPEN, UPDATE, CLOSE
}
