// Stand-in for the host app's dialog menu entry (com.yy.peiwan.baseui.widget.dialog.DialogMenuItem): an ActionItem.
package com.yy.peiwan.baseui.widget.dialog

class DialogMenuItem(text: CharSequence?, onClick: (() -> Unit)?) : ActionItem(text, onClick)
