// Stand-in for the host's network-stack check (com.yy.mobile.util.dns.NetStackCheck): a listener
// is told the IP stack of the device's network interfaces when it registers and on each check().
package com.yy.mobile.util.dns;

import com.yy.mobile.util.CommonUtilsKt;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetStackCheck {
    private static final List<NetUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

    private NetStackCheck() {
    }

    public interface NetUpdateListener {
        void netUpdate(CommonUtilsKt.IP ip);

        static void register(NetUpdateListener listener) {
            addListener(listener);
        }

        static void addListener(NetUpdateListener listener) {
            if (listener != null && !LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
                listener.netUpdate(currentStack());
            }
        }
    }

    /** Tells every listener the current IP stack. */
    public static void check() {
        CommonUtilsKt.IP ip = currentStack();
        for (NetUpdateListener listener : LISTENERS) {
            listener.netUpdate(ip);
        }
    }

    static CommonUtilsKt.IP currentStack() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLinkLocalAddress()) {
                        continue;
                    }
                    v4 |= address instanceof Inet4Address;
                    v6 |= address instanceof Inet6Address;
                }
            }
        } catch (SocketException | RuntimeException e) {
            return CommonUtilsKt.IP.NONE;
        }
        if (v4 && v6) {
            return CommonUtilsKt.IP.IPV4_AND_IPV6;
        }
        return v4 ? CommonUtilsKt.IP.IPV4 : v6 ? CommonUtilsKt.IP.IPV6 : CommonUtilsKt.IP.NONE;
    }
}
