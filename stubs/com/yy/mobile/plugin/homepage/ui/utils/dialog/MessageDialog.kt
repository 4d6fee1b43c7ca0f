// Stand-in for the host app's message dialog (com.yy.mobile.plugin.homepage.ui.utils.dialog.MessageDialog): a
// DialogBuilder for one message.
package com.yy.mobile.plugin.homepage.ui.utils.dialog

import android.content.Context

class MessageDialog(context: Context?) : DialogBuilder(context)
