/*
 * Scans the network interfaces for the first IPv4 address that is not loopback, and returns ""
 * when none is found or the scan fails.
 */
package app.risk.api;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** The device's own IPv4 address, as the risk checks report it ("" when it has none). */
public class IpAddressProvider {

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        // The first match wins, so with several active interfaces the result
                        // depends on the order the system lists them in.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // A failure is logged and falls through to the empty result.
            RiskLog.errorWithThrowable("IpAddressProvider", "getIpAddress failed", e);
        }
        return "";
    }
}
