package quadelio

/** The gift panel (QuadeLio) of the room, as a service that hides it: the panel engine's delegate, under this name. */
typealias QuadeLioService = animation.Hideable
