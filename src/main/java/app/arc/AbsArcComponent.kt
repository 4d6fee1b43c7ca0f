/*
 * Defines a base for screen components that receive activity lifecycle, result and input callbacks
 * as overridable no-op hooks, bound to a host activity and a container view. onAttachActivity must
 * run before any member that reads host or parentContainer, because both are lateinit and throw
 * until set. createFirstChannelModel builds the first channel parameter from a bundle, falling
 * back to the host intent's extras and then to an empty bundle. It then writes the current stream
 * type into that same bundle.
 */
package app.arc

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam
import com.yy.zalvanix.livetemplate.EventBus
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.AudienceVideoElraRen
import com.yy.mobile.util.log.Logger

abstract class AbsArcComponent : EventBus() {
    lateinit var host: FragmentActivity

    lateinit var parentContainer: ViewGroup

    open val logTag: String
        get() = "AbsArcComponent"

    // 是否首麦手机流
    // 0无值，1是， 4非
    val mobileStreamType: Int
        get() = when(AudienceVideoElraRen.instance.isFirstMicMelveTecStreaming){
            // Read on every access, not cached; an unknown player state gives 0, which
            // setMobileStreamIntoBundle treats as nothing to write.
            null -> 0
            true -> 1
            false -> 4
        }

    open fun onTrimMemory(level: Int) {}

    open fun onWindowFocusChanged(hasFocus: Boolean) {}

    open fun onConfigurationChanged(newConfig: Configuration?) {}

    open fun onResume() {}

    open fun onPostResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onSaveInstanceState(outState: Bundle?) {}

    open fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    /**
     * Calls super before storing host and container; until this runs, isDestroyed, isFinishing,
     * finish and resolveArguments fail on the unset host.
     */
    override fun onAttachActivity(activity: FragmentActivity, container: ViewGroup) {
        super.onAttachActivity(activity, container)

        Logger.info(
            logTag,
            "attachActivity host=${activity.hashCode()} parentView=${container.hashCode()}",
        )

        host = activity
        parentContainer = container
    }

    open fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(logTag, "onCreate")
    }

    open fun onStart() {}

    open fun onNewIntent(intent: Intent?) {}

    open fun onDestroy() {}

    open fun onBackPressed(): Boolean = false

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    open fun dispatchTouchEvent(ev: MotionEvent?): Boolean = false

    open fun isDestroyed(): Boolean = host.isDestroyed

    open fun isFinishing(): Boolean = host.isFinishing

    open fun finish() {
        host.finish()
    }

    /**
     * Returns the given bundle when non-null, otherwise the host intent's extras, otherwise a new
     * empty bundle, so the result is never null.
     */
    fun resolveArguments(bundle: Bundle?): Bundle {
        var target = bundle
        if (target == null) {
            target = host.intent.extras
            if (target == null) {
                target = Bundle()
            }
        }
        return target
    }

    fun createFirstChannelModel(bundle: Bundle?): ChannelBaseParam {
        Logger.info(logTag, "generateFirstChannelModel")
        val channelInfoBundle = resolveArguments(bundle)
        val firstParam = ChannelBaseParam(channelInfoBundle)
        // The stream type is written after ChannelBaseParam has been built from the bundle, and
        // the log below shows the bundle including it.
        setMobileStreamIntoBundle(channelInfoBundle)
        Logger.info(logTag, "channel info=$channelInfoBundle")
        return firstParam
    }

    /**
     * Puts channel_type only for a type of 1 or 4, so a 0 leaves any existing value alone; returns
     * the same bundle, or null for null input.
     */
    fun setMobileStreamIntoBundle(bundle: Bundle?): Bundle? {
        if (bundle != null) {
            // Local copy reads the property once, so the check and the log use the same value.
            val mobileStreamType = mobileStreamType
            if (mobileStreamType != 0) {
                bundle.putInt("channel_type", mobileStreamType)
            }
            Logger.info(logTag, "YYVideoStreamInfo mobileStreamType:$mobileStreamType")
        } else {
            Logger.info(logTag, "setIsMobileIntoBundle called, bundle is null, do nothing")
        }

        return bundle
    }
}
