// Stand-in for the YY protocol library's reader under the name RefreshEvent
// (com.yy.mobile.yyprotocol.core): an Unpack over the given bytes.
package com.yy.mobile.yyprotocol.core;

public class RefreshEvent extends Unpack {
    public RefreshEvent(byte[] data) {
        super(data);
    }
}
