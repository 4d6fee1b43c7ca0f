// Stand-in for the YY protocol library's PackReader (com.yy.mobile.yyprotocol.core): an Unpack under the reader name its callers use.
package com.yy.mobile.yyprotocol.core;

public class PackReader extends Unpack {

    public PackReader(byte[] data) {
        super(data);
    }

    public Uint32 readUint32() {
        return popUint32();
    }

    public String readString() {
        return popString();
    }

    public byte[] readBytes() {
        return popBytes();
    }
}
