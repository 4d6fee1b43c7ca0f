package giftevent

/**
 * Posted when another gift was selected in the gift panel, so the combo starts over.
 */
class GiftSelectionChangedEvent
