/*
 * Lets an implementation react to a back press, given the activity and whether landscape mode is
 * on, and return a Boolean.
 */
package starlight.welrenix

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi(crossedFlavor = "DREAMER")
public interface BackPressHandler {

    fun onBackPressed(activity: FragmentActivity?, isLandScapeMode: Boolean): Boolean
}
