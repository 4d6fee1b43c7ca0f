package app.live.template

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import model.BaseItemModel as ChannelTemplateData
import com.yy.zalvanix.livetemplate.ListUtils
import com.yy.mobile.util.log.Logger

/**
 * empty live room impl
 */
class EmptyLiveRoom : ListUtils {
    /**
     * Set to null when declared and assigned in onAttachActivity; getLiveView returns null while it
     * stays unset.
     */
    private var activity: FragmentActivity? = null

    override fun changeChannel(data: ChannelTemplateData) {

    }

    /**
     * Returning false reports that touch events are not consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun finish() {

    }

    /**
     * Builds a new white View on each call, so every call returns a distinct instance.
     */
    override fun getLiveView(): View? {
        // Copied into a local so the null check can smart-cast the mutable property.
        val currentActivity = activity
        if (currentActivity == null) {
            Logger.info(TAG, "getLiveView return null, activity is null")
            return null
        }
        return View(currentActivity).apply {
            setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Reports destroyed and finishing as true, whatever callbacks have run.
     */
    override fun isDestroyed(): Boolean {
        return true
    }

    override fun isFinishing(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * The container is ignored; only the activity is kept, for getLiveView.
     */
    override fun onAttachActivity(activity: FragmentActivity, container: ViewGroup) {
        this.activity = activity
    }

    /**
     * Returns false, so back presses are left to the caller.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {

    }

    /**
     * Returns true for every key, so every key-down is reported as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return true
    }

    override fun onNewIntent(intent: Intent?) {

    }

    override fun onPause() {

    }

    override fun onPostResume() {

    }

    override fun onResume() {

    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }
}
