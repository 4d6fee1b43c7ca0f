/*
 * Carries one mutable Long interval; no unit is defined here.
 */
package app.channel.admin

class
InTopMicIntervalEventArgs (var inTopMicInterval: Long)
