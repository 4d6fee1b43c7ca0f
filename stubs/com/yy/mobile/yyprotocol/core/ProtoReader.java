// Stand-in for the YY protocol library's ProtoReader (com.yy.mobile.yyprotocol.core): an Unpack under the reader name its callers use.
package com.yy.mobile.yyprotocol.core;

public class ProtoReader extends Unpack {

    public ProtoReader(byte[] data) {
        super(data);
    }

    public String readString() {
        return popString();
    }
}
