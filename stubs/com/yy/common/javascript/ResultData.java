// Stand-in for the host's JS API result (com.yy.common.javascript.ResultData): the code, message
// and data a JS method answers the page with, written as JSON.
package com.yy.common.javascript;

public class ResultData {
    public int code;
    public String msg = "";
    public Object data;
}
