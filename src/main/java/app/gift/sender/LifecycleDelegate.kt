/*
 * Components that are set up with a host activity and dialog callbacks in onCreate and released in
 * onDestroy.
 */
package app.gift.sender

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import androidx.fragment.app.FragmentActivity

interface LifecycleDelegate {
	fun onCreate(activity: FragmentActivity, dialogManager: DialogCallbacks)

	fun onDestroy()
}
