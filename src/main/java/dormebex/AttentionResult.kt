package dormebex

/**
 * Posted when a follow (attention) request of the game plug-in has been answered.
 */
class AttentionResult
