/*
 * Event with an Int id and a View, written out by hand like a data class. The id and view getters,
 * component1, component2 and copy each call LogInjectManager.info before returning. The equals,
 * hashCode and toString methods read the private values directly, so they log nothing.
 */
package bottom

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * <p>
 *
 * 在频道最底部增加一个入口，传入id和入口View
 */
class ChannelBottomConfigEntranceAddEvent(id: Int, view: View) {

    /**
     * The backing values are private, so any outside read goes through a logging accessor, while
     * the methods below use them without logging.
     */
    private val idValue: Int = id

    private val viewValue: View = view

    val id: Int
        get() {
            LogInjectManager.info("Inject_ChannelBottomConfigEntranceAddEvent", arrayOf("getId"))
            return idValue
        }

    val view: View
        get() {
            LogInjectManager.info("Inject_ChannelBottomConfigEntranceAddEvent", arrayOf("getView"))
            return viewValue
        }

    operator fun component1(): Int {
        LogInjectManager.info("Inject_ChannelBottomConfigEntranceAddEvent", arrayOf("component1"))
        return idValue
    }

    operator fun component2(): View {
        LogInjectManager.info("Inject_ChannelBottomConfigEntranceAddEvent", arrayOf("component2"))
        return viewValue
    }

    /**
     * Each default is the current value, so copy(id = 5) keeps the same View object and replaces
     * only the id.
     */
    fun copy(id: Int = idValue, view: View = viewValue): ChannelBottomConfigEntranceAddEvent {
        LogInjectManager.info("Inject_ChannelBottomConfigEntranceAddEvent", arrayOf("copy", id, view))
        return ChannelBottomConfigEntranceAddEvent(id, view)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelBottomConfigEntranceAddEvent) {
            return false
        }
        if (idValue != other.idValue) {
            return false
        }
        // The View is compared with its own equals, so two events match only when that comparison
        // holds for their Views.
        if (viewValue != other.viewValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the data-class 31-multiplier scheme: id 2 with a View hashing to 10 gives 2*31+10 =
        // 72.
        return idValue.hashCode() * 31 + viewValue.hashCode()
    }

    override fun toString(): String {
        return "ChannelBottomConfigEntranceAddEvent(id=$idValue, view=$viewValue)"
    }
}
