/*
 * Process-wide singleton holding one mutable page URL string, empty until assigned.
 */
package app.zensatra

object ZensaTraStore {
    var curRoomManagerPageUrl: String = ""
}
