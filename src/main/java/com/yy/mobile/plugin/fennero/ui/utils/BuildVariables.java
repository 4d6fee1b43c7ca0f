/*
 * Returns a fixed version string; formatting with "%s" passes it through unchanged.
 */
package com.yy.mobile.plugin.fennero.ui.utils;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public class BuildVariables {

    public static String getBuildInfo(){
        LogInjectManager.info("Inject_BuildVariables","getBuildInfo");
        return String.format("%s","2.27.1002");
    }
}
