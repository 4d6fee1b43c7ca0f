package app.starlight

/** One user of a star-light public-screen broadcast (the broadcast's name for it). */
typealias PublicScreenUser = StarLightPublicScreenUser
