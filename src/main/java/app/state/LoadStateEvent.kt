/*
 * Event that carries only whether something has loaded.
 */
package app.state

class LoadStateEvent(val isLoad: Boolean)
