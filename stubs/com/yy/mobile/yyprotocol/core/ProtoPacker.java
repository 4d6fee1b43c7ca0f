// Stand-in for the YY protocol library's ProtoPacker (com.yy.mobile.yyprotocol.core): a Pack under the packer name its callers use.
package com.yy.mobile.yyprotocol.core;

public class ProtoPacker extends Pack {
}
