// Stand-in for the YY protocol library's PacketReader (com.yy.mobile.yyprotocol.core): an Unpack under the reader name its callers use.
package com.yy.mobile.yyprotocol.core;

public class PacketReader extends Unpack {

    public PacketReader(byte[] data) {
        super(data);
    }
}
