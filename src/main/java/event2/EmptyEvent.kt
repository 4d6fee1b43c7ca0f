/*
 * Declares a memberless class, so only its type carries meaning.
 */
package event2

class EmptyEvent {
}
