// Stand-in for the YY protocol library's PackWriter (com.yy.mobile.yyprotocol.core): a Pack under the writer name its callers use.
package com.yy.mobile.yyprotocol.core;

public class PackWriter extends Pack {

    public void writeUint32(Uint32 value) {
        pushUint32(value);
    }

    public byte[] toByteArray() {
        return toBytes();
    }
}
