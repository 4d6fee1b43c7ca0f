// Stand-in for the transvod player SDK's decoder-process crash listener (com.yy.transvod.preference).
package com.yy.transvod.preference;

import java.util.HashMap;

public interface OnSubprocessCrashListener {
    void onSubprocessCrash(String processName, boolean restarted, HashMap map);
}
