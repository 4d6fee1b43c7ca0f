package dialoglistener

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

/**
 * Base classes for the answers of an ok/cancel or confirm dialog; subclasses override what they
 * handle, the rest does nothing.
 */
object DialogListener {
    abstract class OkCancelListener : DialogCallbacks.OkCancelListener {
        override fun onOk() {}

        override fun onCancel() {}
    }

    abstract class ConfirmListener : DialogCallbacks.ConfirmCancelCallback {
        override fun onOk() {}

        override fun onCancel() {}
    }
}
