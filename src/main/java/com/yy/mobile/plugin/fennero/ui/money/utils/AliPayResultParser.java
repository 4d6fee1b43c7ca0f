/*
 * Parses a pay result string of key=value pairs into an AliPayResultBean. parseResult strips the
 * braces, then uses extractContent to read resultStatus and memo up to the next semicolon, and
 * reads result from the raw string to its end. Example: "resultStatus={A};memo={B};result={C}"
 * gives status A, memo B and result C.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.plugin.fennero.core.money.bean.AliPayResultBean;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.NumberUtil;

public class AliPayResultParser {
    private static final String TAG = "YYPayUtils";

    // Returns the text after head, up to tail when given, else to the end.
    private static String extractContent(String data, String head, String tail) {
        LogInjectManager.info("Inject_YYPayUtils", new Object[]{"getAliPayContent", data, head, tail});
        
        if (data == null || head == null) {
            return "";
        }
        // When head is missing, indexOf gives -1, so start becomes head.length() - 1 and
        // extraction begins there instead of failing. For "memo=" that start is index 4.
        int start = data.indexOf(head) + head.length();
        try {
            if (tail != null) {
                data = data.substring(start, data.indexOf(tail, start));
            } else {
                data = data.substring(start);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getContent error: " + e);
        }
        return data;
    }

    public static AliPayResultBean parseResult(String orderInfo) {
        LogInjectManager.info("Inject_YYPayUtils", new Object[]{"parseAliPayResult", orderInfo});
        
        if (NumberUtil.isEmpty(orderInfo)) {
            return null;
        }
        AliPayResultBean aliPayResultBean = new AliPayResultBean();
        String payInfo = orderInfo.replace("{", "").replace("}", "");
        aliPayResultBean.setResultStatus(extractContent(payInfo, "resultStatus=", ";"));
        aliPayResultBean.setMemo(extractContent(payInfo, "memo=", ";"));
        // result runs to the end of the original string with only its outer braces removed,
        // and its double quotes are backslash-escaped.
        String result = extractContent(orderInfo, "result=", null);
        if (result.startsWith("{") && result.endsWith("}")) {
            result = result.substring(1, result.length() - 1);
        }
        aliPayResultBean.setResult(result.replace("\"", "\\\""));
        return aliPayResultBean;
    }
}
