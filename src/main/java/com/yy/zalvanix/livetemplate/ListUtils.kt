// Stand-in for the host's live room template (com.yy.zalvanix.livetemplate, imported under the
// names ListUtils and ToastUtil): a room page that the host's live activity hands its lifecycle,
// keys, touches and channel changes to. Kept beside the code rather than in stubs/ because it takes
// the project's model.BaseItemModel.
package com.yy.zalvanix.livetemplate

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import model.BaseItemModel

interface ListUtils : LiveTemplate {
    fun onAttachActivity(activity: FragmentActivity, container: ViewGroup)

    fun onCreate(savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPostResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onNewIntent(intent: Intent?)

    fun onSaveInstanceState(outState: Bundle?)

    fun onConfigurationChanged(newConfig: Configuration?)

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun onTrimMemory(level: Int)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** True when the template handled the back press. */
    fun onBackPressed(): Boolean

    /** True when the template consumed the key. */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    /** True when the template consumed the touch. */
    fun dispatchTouchEvent(ev: MotionEvent?): Boolean

    fun isDestroyed(): Boolean

    fun isFinishing(): Boolean

    fun finish()

    /** Switches the room shown to the given channel. */
    fun changeChannel(data: BaseItemModel)

    /** The view the room is drawn in, or null while there is none. */
    fun getLiveView(): View?
}
