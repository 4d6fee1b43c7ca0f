// Stand-in for the host app's dialog manager names (com.yy.peiwan.baseui.widget.dialog.DialogApi,
// OkCancelDialog, DefaultDialogManager): the one DialogManager under the names its callers use.
package com.yy.peiwan.baseui.widget.dialog

typealias DialogApi = DialogManager

typealias OkCancelDialog = DialogManager

typealias DefaultDialogManager = DialogManager
