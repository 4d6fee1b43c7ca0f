package events

/**
 * Posted when the user turned gift effects on or off.
 */
class GiftEffectShieldChangedEvent
