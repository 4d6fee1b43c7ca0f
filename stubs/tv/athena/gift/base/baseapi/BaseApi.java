// Stand-in for the gift SDK's base configuration (tv.athena.gift.base.baseapi.BaseApi): the service
// type the gift requests are sent under, as the SDK was set up with.
package tv.athena.gift.base.baseapi;

public final class BaseApi {
    private static final BaseApi INSTANCE = new BaseApi();

    /** The service type set when the SDK is set up. */
    public volatile int serviceType;

    private BaseApi() {
    }

    public static BaseApi getInstance() {
        return INSTANCE;
    }
}
