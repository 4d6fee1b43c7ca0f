/*
 * Read-only holder of an event name and a payload string. Every property read writes a log line
 * first, then returns the value passed to the constructor.
 */
package gameevent

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class AISendDataArgs(private val evt: String, private val data: String) {

    val eventName: String
        get() {
            LogInjectManager.info("Inject_OnAISendDataToGameArgs","getEvt")
            return evt
        }

    val payload: String
        get() {
            LogInjectManager.info("Inject_OnAISendDataToGameArgs","getData")
            return data
        }

}
