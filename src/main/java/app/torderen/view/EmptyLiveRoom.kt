/*
 * A live room implementation that does nothing: every lifecycle, intent and configuration callback
 * is empty, and changeChannel ignores its data. It keeps only the attached activity, so that
 * getLiveView can return a blank white view. It reports itself as destroyed and finishing,
 * declines back presses and touch events, and consumes every key-down.
 */
package app.torderen.view

import model.BaseItemModel
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.yy.zalvanix.livetemplate.ListUtils as ToastUtil
import com.yy.mobile.util.log.MLog

private const val TAG = "EmptyLiveRoom"

class EmptyLiveRoom : ToastUtil {
    /**
     * Set only by onAttachActivity; while it is null, getLiveView returns null.
     */
    private var activity: FragmentActivity? = null

    override fun finish() {}

    override fun onAttachActivity(activity: FragmentActivity, container: ViewGroup) {
        this.activity = activity
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true for every key code and event, null included.
        return true
    }

    /**
     * Always true, whether or not an activity is attached.
     */
    override fun isDestroyed(): Boolean = true

    override fun isFinishing(): Boolean = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onPostResume() {}

    override fun onDestroy() {}

    override fun onNewIntent(intent: Intent?) {}

    override fun onSaveInstanceState(outState: Bundle?) {}

    override fun onConfigurationChanged(newConfig: Configuration?) {}

    override fun changeChannel(data: BaseItemModel) {}

    override fun getLiveView() : View?{
        val currentActivity = activity
        if(currentActivity == null){
            MLog.info(TAG, "getLiveView return null, activity is null")
            return null
        }

        // A new View is built on each call, so callers never share one instance.
        return View(currentActivity).apply {
            setBackgroundColor(Color.WHITE)
        }
    }


    override fun onTrimMemory(level: Int) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent?) : Boolean{
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

}
