/*
 * Runs the open-mic interceptor chain with the engine's steps and a local publish step. Its
 * services are answered through TestRegistry from fields that the tests change between runs.
 * openMic sorts the steps by priority and starts a RealInterceptorChain at index 0, and the
 * publish step records the request that got through. The first test reads each run's outcome from
 * published, from the response and from the recorded virtual mic volumes. The second shows that a
 * step which proceeds past the chain's end throws. The third drives the face verification step
 * through a loopback HTTP server, its dialog and a posted verification event.
 */
package com.yy.mobile.plugin.fennero.core.media

import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import audio.AudioDeviceApi
import com.sun.net.httpserver.HttpServer
import com.yy.core.media.channel.AiDenoiseCapability
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.media.interceptor.ElvoDexSeatInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.FaceVerifyInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.InterceptorChain
import com.yy.mobile.plugin.fennero.core.media.interceptor.OpenMicVolumeInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.StreamPublishingInterceptor
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import profile.FaceVerifyTokenEvent
import testing.HostStart
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class OpenMicInterceptorChainTest {

    /**
     * openMic's steps run with this request's activity null; only the face verification test
     * builds a request with an activity.
     */
    private val request = OpenMicRequest(null, ChannelOpenMicType.PC_SKILL_ROOM, false)
    /**
     * The registered services read these fields on each call, so a test changes an answer by
     * setting the field before the next openMic: inSeat answers isMeInSeat, publishing answers
     * isPublishing and micVolume answers getMicVolume.
     */
    private var inSeat = true
    private var publishing = false
    private var micVolume = 0
    /**
     * Each setVirtualMicVolume call appends its first argument here, in call order.
     */
    private val virtualMicVolumes = mutableListOf<Int>()
    /**
     * Set by the publish step; it stays null when the chain stopped before reaching that step.
     */
    private var published: OpenMicRequest? = null

    /** The publish step at the end of the chain, as the engine's publish answers it. */
    private val publish = object : Interceptor {
        // openMic sorts the steps ascending by this value, and the assertions need the seat and
        // publishing checks to sort before it.
        override fun priority() = 6002
        override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
            published = chain.request()
            // Returns without proceeding, so no step sorted after this one runs.
            return OpenMicResponse(OpenMicResponse.SUCCESS)
        }
    }

    init {
        // Each answering lambda gets the method name and the arguments; any method other than the
        // one it names is answered with null.
        TestRegistry.serve(
            ElvoDexCore::class.java to TestRegistry.answering(ElvoDexCore::class.java) { name, _ ->
                if (name == "isMeInSeat") inSeat else null
            },
            AudioDeviceApi::class.java to TestRegistry.answering(AudioDeviceApi::class.java) { name, _ ->
                if (name == "isPublishing") publishing else null
            },
            AudioTuning::class.java to TestRegistry.answering(AudioTuning::class.java) { name, _ ->
                if (name == "getMicVolume") micVolume else null
            },
            AiDenoiseCapability::class.java to TestRegistry.answering(AiDenoiseCapability::class.java) { name, args ->
                if (name == "setVirtualMicVolume") virtualMicVolumes += args[0] as Int
                // setVirtualMicVolume returns nothing, so null is its answer once the volume has
                // been recorded.
                null
            }
        )
    }

    /**
     * Serving null for each type removes the four services after every test, so answers built from
     * this instance's fields don't carry into the next test.
     */
    @After
    fun takeServicesAway() {
        TestRegistry.serve(
            ElvoDexCore::class.java to null, AudioDeviceApi::class.java to null,
            AudioTuning::class.java to null, AiDenoiseCapability::class.java to null
        )
    }

    /** The open-mic chain as the opener builds it: the caller's seat check among the engine steps, run by priority. */
    private fun openMic(): OpenMicResponse = runBlocking {
        // The order of this list doesn't matter: the sortedBy below puts the steps in priority
        // order, lowest first.
        val interceptors = listOf(StreamPublishingInterceptor(), publish, OpenMicVolumeInterceptor(), ElvoDexSeatInterceptor("not on a seat"))
        // Index 0 starts at the first sorted step, and runBlocking makes openMic wait for the
        // whole chain.
        RealInterceptorChain(0, interceptors.sortedBy { it.priority() }, request).proceed(request)
    }

    @Test
    fun theMicOpensOnlyFromASeatAndNotTwiceWhilePublishing() {
        val opened = openMic()
        assertTrue(opened.isSuccess)
        assertEquals(request, published)
        // no saved mic volume: the virtual mic is set to full; a saved one is used
        micVolume = 40
        openMic()
        // First run: getMicVolume answered 0, which gave 100. Second run: it answered 40, which
        // was set as it is.
        assertEquals(listOf(100, 40), virtualMicVolumes)

        // Cleared so that the next assertion shows whether this run reached the publish step.
        published = null
        inSeat = false
        val offSeat = openMic()
        // The seat step cancels with the message given to its constructor and doesn't proceed.
        assertEquals(OpenMicResponse.CANCELLED, offSeat.code)
        assertEquals("not on a seat", offSeat.msg)
        assertEquals(null, published)

        inSeat = true
        // The user is in a seat but already publishing, so the publishing step answers success
        // without reaching publish.
        publishing = true
        val already = openMic()
        assertTrue(already.isSuccess)
        assertEquals(null, published)
    }

    @Test
    fun aChainWhoseLastStepProceedsFails() {
        // With the volume step alone, its proceed runs past the last step; runCatching catches
        // what it throws, and the test expects a RuntimeException with a message.
        val error = runCatching {
            runBlocking { RealInterceptorChain(0, listOf(OpenMicVolumeInterceptor()), request).proceed(request) }
        }.exceptionOrNull()
        assertTrue(error is RuntimeException)
        assertFalse(error!!.message.isNullOrEmpty())
    }

    @Test
    fun aFaceVerificationThatTakesTheUserHalfAMinuteStillOpensTheMic() {
        HostStart.startPlugin()
        // the profile service: the user has to verify his face first, on the page it names
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/profile/face_verify/url") { exchange ->
            val body = """{"need_auth":true,"url":"https://127.0.0.1/face","seq":9}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // This property points the plugin's HTTP calls at the local server.
        System.setProperty("fennero.http.baseUrl", "http://127.0.0.1:${server.address.port}/")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val faceRequest = OpenMicRequest(activity, ChannelOpenMicType.PC_SKILL_ROOM, false)
        var response: OpenMicResponse? = null
        // Launched on the main looper and not awaited, so response stays null until the chain
        // finishes after the event below.
        MainScope().launch { response = RealInterceptorChain(0, listOf(FaceVerifyInterceptor(), publish), faceRequest).proceed(faceRequest) }

        // the user agrees, and the page tells his pass 30 s later
        HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // A dialog means the face_verify/url answer has already arrived, so the server is stopped
        // before the rest of the flow.
        server.stop(0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Advances the main looper's clock by 30 s and runs whatever falls due, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        EventBus.getDefault().post(FaceVerifyTokenEvent(FaceVerifyTokenEvent.FaceVerifyResult(true, null)))
        // Runs the main-thread work that the posted result starts, so response is set before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(response!!.isSuccess)
        assertEquals(faceRequest, published)
    }
}
