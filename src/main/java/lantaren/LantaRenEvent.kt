package lantaren

/**
 * Posted when the voice room's (LantaRen) state changed.
 */
class LantaRenEvent
