package dormebex

/**
 * Posted when a follow (attention) request of the game plug-in succeeded.
 */
class AttentionSuccessEvent
