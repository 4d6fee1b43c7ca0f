// Stand-in for the service SDK wrapper (com.yy.mobile.sdkwrapper.servicespi): the service channel of the in-process server. It keeps the listeners, the subscribed groups, app ids and sub channels, and hands each message the server sends to every listener, which picks its own app ids. The service is ready (state 2) from the start, as the in-process server always is. The holder forms (get, getInstance, GetService, instance, INSTANCE.getService, Provider) all give the one service.
package com.yy.mobile.sdkwrapper.servicespi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServices {
    public static final SdkServices INSTANCE = new SdkServices();
    public static final SdkServices instance = INSTANCE;
    public static final int STATE_READY = 2;

    public static final class Provider {
        private Provider() {
        }

        public static SdkServices getInstance() {
            return INSTANCE;
        }
    }

    private final List<OnDataReceiveListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Long> groups = new LinkedHashSet<>();
    private final Set<Integer> appIds = new HashSet<>();
    private final Set<String> multiChannelSubscriptions = new LinkedHashSet<>();
    private volatile int svcState = STATE_READY;

    public static SdkServices get() {
        return INSTANCE;
    }

    public static SdkServices getInstance() {
        return INSTANCE;
    }

    public static SdkServices GetService() {
        return INSTANCE;
    }

    public SdkServices getService() {
        return this;
    }

    public int getSvcState() {
        return svcState;
    }

    /** Changes the service state and tells the listeners. */
    public void setSvcState(int state) {
        svcState = state;
        for (OnDataReceiveListener listener : listeners) {
            if (listener instanceof SdkReceiveListener) {
                ((SdkReceiveListener) listener).onChannelState(state);
            }
        }
    }

    public void addOnDataReceiveListener(OnDataReceiveListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnDataReceiveListener(OnDataReceiveListener listener) {
        listeners.remove(listener);
    }

    public synchronized void subScribeGroupAndAppId(long channelId, List<Long> groupIds, int[] ids) {
        groups.addAll(groupIds);
        for (int id : ids) {
            appIds.add(id);
        }
    }

    public synchronized void unSubScribeGroupAndAppId(long channelId, List<Long> groupIds, int[] ids) {
        groups.removeAll(groupIds);
        for (int id : ids) {
            appIds.remove(id);
        }
    }

    public synchronized void leaveAllGroupBeforeJoinChannel() {
        groups.clear();
        appIds.clear();
    }

    public synchronized List<Long> getGroups() {
        return new ArrayList<>(groups);
    }

    public synchronized boolean isAppIdSubscribed(int appId) {
        return appIds.contains(appId);
    }

    public synchronized void subscribeMultiChannelMessage(int[] svcTypes, List<Long> subSids) {
        for (int type : svcTypes) {
            for (Long subSid : subSids) {
                multiChannelSubscriptions.add(type + ":" + subSid);
            }
        }
    }

    public synchronized void unSubscribeMultiChannelMessageInChannel(int[] svcTypes, List<Long> subSids) {
        for (int type : svcTypes) {
            for (Long subSid : subSids) {
                multiChannelSubscriptions.remove(type + ":" + subSid);
            }
        }
    }

    public synchronized boolean isSubscribed(int svcType, long subSid) {
        return multiChannelSubscriptions.contains(svcType + ":" + subSid);
    }

    /** A message the server sends to an app id: every listener gets it while the service is ready. */
    public void send(int appId, byte[] data) {
        if (svcState != STATE_READY) {
            return;
        }
        for (OnDataReceiveListener listener : listeners) {
            listener.onDateReceive(appId, data, null);
        }
    }
}
