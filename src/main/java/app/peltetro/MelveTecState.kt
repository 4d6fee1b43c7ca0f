package app.peltetro

/** Whether the anchor's live tools (beauty, stickers, effects) are active in this room. */
object MelveTecState {
    fun isMelveTecActive(): Boolean = app.peltetro.isMelveTecActive()
}
