// Stand-in for the live SDK's revenue service packet base (tv.athena.live.streambase.services.revenue,
// under the name ServiceLocator): a request the revenue service sends, as the bytes it goes out as
// and the service type it goes to.
package tv.athena.live.streambase.services.revenue;

public abstract class ServiceLocator {

    public abstract byte[] toBytes();

    public abstract int serviceType();
}
