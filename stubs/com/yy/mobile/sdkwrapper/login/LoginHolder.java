// Stand-in for the sign-in SDK wrapper's signal tunnel (com.yy.mobile.sdkwrapper.login): sign-in is not rebuilt; data sent through the tunnel is kept in memory, the last ones, never sent.
package com.yy.mobile.sdkwrapper.login;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class LoginHolder {
    public static final class LoginProvider {
        private static final LoginHolder INSTANCE = new LoginHolder();

        private LoginProvider() {
        }

        public static LoginHolder get() {
            return INSTANCE;
        }
    }

    private final Deque<String> sent = new ArrayDeque<>();

    public synchronized void transmitDataViaSignalTunel(String serviceName, int uri, byte[] data) {
        if (sent.size() == 50) {
            sent.removeFirst();
        }
        sent.addLast(serviceName + " " + uri + " " + (data == null ? 0 : data.length) + " bytes");
    }

    public synchronized List<String> getSent() {
        return new ArrayList<>(sent);
    }
}
