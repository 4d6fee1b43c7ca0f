/*
 * Wraps one mutable Int, state, with no range checks or default value.
 */
package ui.state

class StateValue(var state: Int)
