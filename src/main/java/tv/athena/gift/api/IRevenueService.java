package tv.athena.gift.api;

import tv.athena.gift.core.IRevenue;

/**
 * The revenue SDK's entry: one revenue instance per business (app id) added by its config, and
 * the room broadcasts it subscribes to.
 */
public interface IRevenueService {
    IRevenue addRevenueConfig(MiddleRevenueConfig config);

    IMiddleRevenue getMiddleRevenue(int appId);

    IRevenue getRevenue(int appId);

    String getVersion();

    void removeRevenueConfig(int appId);

    void subscribeBroadcast(int appId, long topSid, long subSid);

    void unSubscribeBroadcast(int appId, long topSid, long subSid);
}
