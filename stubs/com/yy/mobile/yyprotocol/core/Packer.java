// Stand-in for the YY protocol library's Packer (com.yy.mobile.yyprotocol.core): a Pack under the writer name its callers use.
package com.yy.mobile.yyprotocol.core;

public class Packer extends Pack {

    public void packString(String value) {
        pushString(value);
    }
}
