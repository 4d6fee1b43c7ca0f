/*
 * Holds a log tag constant that is visible only inside this file.
 */
package app.channel.background

private const val TAG = "LoveContainerComponent"
