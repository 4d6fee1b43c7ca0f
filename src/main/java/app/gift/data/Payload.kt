package app.gift.data

/**
 * Data carried by a [PayloadHolder].
 */
interface Payload
