/*
 * Checks two of the "ui" web methods that the room's background page calls, selectBackground and
 * saveBackground. Each test invokes one through the JsBridge registry, as the page would, and
 * watches the EventBus for the event that method posts. It also checks that the method answers
 * with the same result object it hands to the callback. Each test subscribes before the call and
 * disposes in a finally block, so a throwing call does not leave its observer on the shared bus.
 */
package com.yy.mobile.plugin.fennero.ui.web

import android.webkit.WebView
import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundPerViewEventArgs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class RoomBgSettingMethodTest {

    /** The room screen's web methods as its start registers them, called by name as the background page calls them: the answer and what the callback was told. */
    private fun call(name: String, param: String): Pair<String, String?> {
        // Registration has to come before the lookup below, and it is repeated on each call so
        // that neither test needs its own set-up for it.
        WebInjectManager.initWebInject()
        var told: String? = null
        // The callback only records its argument, so told stays null when the method never calls
        // back, and the pair then carries null as its second value.
        val answer = JsBridge.getInstance().find("ui", name).invoke(null as WebView?, param, IApiModule.Callback { told = it })
        return answer to told
    }

    @Test
    fun aChosenBackgroundIsPreviewedAndThePageGetsTheResultObject() {
        val changes = mutableListOf<String>()
        val watching = EventBus.getDefault().observe(RoomBackgroundChangeEventArgs::class.java).subscribe { changes += it.url }
        val (answer, told) = try {
            call("selectBackground", """{"url":"https%3A%2F%2Fbg.example%2Fa.png"}""")
        } finally {
            watching.dispose()
        }

        assertEquals(listOf("https://bg.example/a.png"), changes)
        // the answer is the result object, as the callback has it, not that object's text quoted again
        assertEquals(told, answer)
        // Parsing the answer as a JSONObject also checks its form, because quoted text would not
        // parse as an object.
        assertEquals(0, JSONObject(answer).getInt("code"))
    }

    @Test
    fun aSavedBackgroundEndsThePreviewAndThePageGetsTheResultObject() {
        // Unlike the first test, this one starts the plug-in through HostStart before calling the
        // method.
        HostStart.startPlugin()
        val previews = mutableListOf<Boolean>()
        val watching = EventBus.getDefault().observe(RoomBackgroundPerViewEventArgs::class.java).subscribe { previews += it.perviewShow }
        val (answer, told) = try {
            call("saveBackground", """{"url":"https%3A%2F%2Fbg.example%2Fa.png","backgroundId":3,"type":1,"name":"Stars"}""")
        } finally {
            watching.dispose()
        }

        // Exactly one preview event is expected, and it must carry perviewShow false.
        assertEquals(listOf(false), previews)
        assertEquals(told, answer)
        assertEquals(0, JSONObject(answer).getInt("code"))
    }
}
