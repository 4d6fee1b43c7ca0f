// Stand-in for the YY protocol library's ProtoBody (com.yy.mobile.yyprotocol.core): the body of a protocol message, a Pack holding its bytes.
package com.yy.mobile.yyprotocol.core;

public class ProtoBody extends Pack {
}
