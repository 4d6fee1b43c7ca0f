package tv.athena.gift.api;

/** The middle layer of one app id's revenue: its config joined with its IRevenue. */
public interface IMiddleRevenue {
}
