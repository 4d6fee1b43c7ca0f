/*
 * Declares a log tag visible only inside this file.
 */
package app.liveevent

private const val TAG = "PrivateChatBusEventReceiver"
