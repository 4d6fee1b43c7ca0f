// Stand-in for the host app's dialog menu entry (com.yy.peiwan.baseui.widget.dialog.DialogItem): an ActionItem.
package com.yy.peiwan.baseui.widget.dialog

class DialogItem(text: CharSequence?, onClick: (() -> Unit)?) : ActionItem(text, onClick)
