/*
 * Declares a second empty class, with no members, so its instances hold no data.
 */
package app.channel.model

class LiveKitPlaceholderTwo
