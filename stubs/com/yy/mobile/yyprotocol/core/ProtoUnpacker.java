// Stand-in for the YY protocol library's ProtoUnpacker (com.yy.mobile.yyprotocol.core): an Unpack under the reader name its callers use.
package com.yy.mobile.yyprotocol.core;

public class ProtoUnpacker extends Unpack {

    public ProtoUnpacker(byte[] data) {
        super(data);
    }
}
