// Stand-in for the YY protocol library's message body under the name ToastUtil
// (com.yy.mobile.yyprotocol.core): a Pack whose bytes a message sets and reads.
package com.yy.mobile.yyprotocol.core;

public class ToastUtil extends Pack {
}
