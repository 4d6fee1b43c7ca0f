/*
 * A marker class with no state, identified purely by type.
 */
package event2

class EventMarker {
}
