// Stand-in for the host app's activity bar event (com.yy.mobile.ui.activitybar.ActivityBarVisibleEvent):
// whether the activity bar is shown.
package com.yy.mobile.ui.activitybar

class ActivityBarVisibleEvent(val visible: Boolean)
