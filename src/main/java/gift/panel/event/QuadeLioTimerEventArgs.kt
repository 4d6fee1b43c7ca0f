/*
 * Holds one read-only Int time, logging every read through LogInjectManager before returning it.
 */
package gift.panel.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class QuadeLioTimerEventArgs(time: Int) {
    val time: Int = time
        get() {
            LogInjectManager.info("Inject_QuadeLioTimerEventArgs", "getTime");
            return field;
        }
}
