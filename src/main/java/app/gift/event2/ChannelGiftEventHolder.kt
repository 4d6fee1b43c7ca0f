package app.gift.event2

/** The room's reward guests changed; listeners read them again from the gift fetch core. */
class ChannelGiftEventHolder
