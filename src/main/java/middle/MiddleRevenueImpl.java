package middle;

import tv.athena.gift.api.IMiddleRevenue;
import tv.athena.gift.api.MiddleRevenueConfig;
import tv.athena.gift.core.IRevenue;

/** The middle layer of one app id's revenue: the config it was added with and its IRevenue. */
public class MiddleRevenueImpl implements IMiddleRevenue {
    private final MiddleRevenueConfig config;
    private final IRevenue revenue;

    public MiddleRevenueImpl(MiddleRevenueConfig config, IRevenue revenue) {
        this.config = config;
        this.revenue = revenue;
    }

    public MiddleRevenueConfig getConfig() {
        return config;
    }

    public IRevenue getRevenue() {
        return revenue;
    }
}
