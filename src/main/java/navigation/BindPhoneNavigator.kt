package navigation

import android.app.Activity

/** The host's page for binding a phone number (which sending some messages needs). */
interface BindPhoneNavigator {
    fun toBindPhoneNumPage(activity: Activity?, from: Int)
}
