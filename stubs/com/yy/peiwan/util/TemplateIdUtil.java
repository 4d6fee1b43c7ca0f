// Stand-in for the host app's template id helper (com.yy.peiwan.util.TemplateIdUtil).
package com.yy.peiwan.util;

public class TemplateIdUtil {
    public static int parseInt(String templateId) {
        return PlayTypeUtils.templateIdToInt(templateId);
    }
}
