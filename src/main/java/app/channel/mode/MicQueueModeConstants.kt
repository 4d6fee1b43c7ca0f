/*
 * Holds a file-private name string for MicQueueMode, visible only within this file.
 */
package app.channel.mode

private const val MODE_NAME = "MicQueueMode"
