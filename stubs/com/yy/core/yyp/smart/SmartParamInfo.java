// Stand-in for the smart protocol library's SmartParamInfo (com.yy.core.yyp.smart): a RequestParam under
// another name.
package com.yy.core.yyp.smart;

public class SmartParamInfo extends RequestParam {
    public SmartParamInfo(int type, String name) {
        super(type, name);
    }
}
