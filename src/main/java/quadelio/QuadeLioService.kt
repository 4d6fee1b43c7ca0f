package quadelio

/** The gift panel (QuadeLio) of the room, as a service: hides it. */
interface QuadeLioService {
    fun hide()
}
