// Stand-in for the YY protocol library's reader under the name MultiKickOffEvent
// (com.yy.mobile.yyprotocol.core): an Unpack over the given bytes.
package com.yy.mobile.yyprotocol.core;

public class MultiKickOffEvent extends Unpack {
    public MultiKickOffEvent(byte[] data) {
        super(data);
    }
}
