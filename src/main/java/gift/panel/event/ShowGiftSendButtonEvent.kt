/*
 * Wraps one mutable Boolean flag and mimics a data class by hand. The public property, component1
 * and copy all log through LogInjectManager. equals, hashCode and toString read the backing field
 * directly, and two events are equal exactly when their flags match.
 */
package gift.panel.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ShowGiftSendButtonEvent(showSendButton: Boolean) {
    // Raw storage so that equals, copy and toString do not go through the logging accessors
    private var _showSendButton: Boolean = showSendButton

    var showSendButton: Boolean
        get() {
            LogInjectManager.info("Inject_ShowGiftSendButtonEvent", "getShowSendButton");
            return _showSendButton;
        }
        set(value) {
            LogInjectManager.info("Inject_ShowGiftSendButtonEvent", "setShowSendButton", value);
            _showSendButton = value;
        }

    /**
     * Lets callers destructure as val (show) = event; it logs, then returns the raw flag.
     */
    operator fun component1(): Boolean {
        LogInjectManager.info("Inject_ShowGiftSendButtonEvent", "component1");
        return _showSendButton;
    }

    /**
     * The default reads the backing field, so copy() with no argument logs only the copy call and
     * not a getter read.
     */
    fun copy(showSendButton: Boolean = _showSendButton): ShowGiftSendButtonEvent {
        LogInjectManager.info("Inject_ShowGiftSendButtonEvent", "copy", showSendButton);
        return ShowGiftSendButtonEvent(showSendButton);
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShowGiftSendButtonEvent) {
            return false
        }
        return _showSendButton == other._showSendButton
    }

    override fun hashCode(): Int {
        // Maps true to 1 and false to 0, so events that compare equal always share a hash.
        return if (_showSendButton) 1 else 0
    }

    override fun toString(): String {
        return "ShowGiftSendButtonEvent(showSendButton=" + _showSendButton + ")"
    }
}
