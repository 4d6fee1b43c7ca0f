// Stand-in for the host app's activity bar event (com.yy.mobile.ui.activitybar.ActViewVisibleEvent): whether
// the activity view is shown.
package com.yy.mobile.ui.activitybar

open class ActViewVisibleEvent(val visible: Boolean)
