package action

/**
 * Posted just before a channel is joined, so the slide list can check its next entries.
 */
class ActionListCallback
