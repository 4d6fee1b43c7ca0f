/*
 * Declares an empty class with no fields or methods, so its instances carry no state.
 */
package app.channel.model

class LiveKitPlaceholderOne
