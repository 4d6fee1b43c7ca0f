// Stand-in for the host app's activity bar event (com.yy.mobile.ui.activitybar.ActViewVisibleChangeEvent):
// the activity view was shown or hidden.
package com.yy.mobile.ui.activitybar

class ActViewVisibleChangeEvent(visible: Boolean) : ActViewVisibleEvent(visible)
