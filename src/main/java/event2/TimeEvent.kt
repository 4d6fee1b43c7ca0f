/*
 * Event holding a single integer time, fixed at construction.
 */
package event2

class TimeEvent(val time:Int) {

}
