package skilltheme

import android.app.Activity

/** Applies the skill-card room's theme to a popup's activity. */
interface ZensaTraThemeSetter {
    fun setTheme(activity: Activity?)
}
