package payway

import paywayevent.PayWayEntry

/** Posted when the pay ways have been set: one entry per room type, with its preferred way. */
class PayWayChangedEvent(val entries: List<PayWayEntry>) {
    val items: List<PayWayEntry> get() = entries
}
