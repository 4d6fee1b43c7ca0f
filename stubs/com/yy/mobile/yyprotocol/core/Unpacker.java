// Stand-in for the YY protocol library's Unpacker (com.yy.mobile.yyprotocol.core): an Unpack under the reader name its callers use.
package com.yy.mobile.yyprotocol.core;

public class Unpacker extends Unpack {

    public Unpacker(byte[] data) {
        super(data);
    }

    public String unpackString() {
        return popString();
    }

    public Uint32 unpackUint32() {
        return popUint32();
    }
}
