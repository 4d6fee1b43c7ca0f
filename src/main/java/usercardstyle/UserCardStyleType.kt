package usercardstyle

/** How a user card is styled: the common card, or the card opened from the gift panel. */
enum class UserCardStyleType {
    Common, Gift
}
