package tv.athena.gift.core;

import tv.athena.gift.core.giftapi.IGiftService;

/** The gift SDK of one app id: its gift service. */
public interface IRevenue {
    IGiftService getGiftService();
}
