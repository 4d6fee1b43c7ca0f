// Stand-in for the stream SDK wrapper's room media config (com.yy.mobile.sdkwrapper.flowmanagement): the mix-stream switch, the mix white list and blocked rooms, and the current template.
package com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config;

import java.util.HashSet;
import java.util.Set;

public class AthRoomConfig {
    private static final AthRoomConfig INSTANCE = new AthRoomConfig();
    private final Set<String> mixChannels = new HashSet<>();
    private final Set<String> whiteList = new HashSet<>();
    private final Set<String> blockedRooms = new HashSet<>();
    private volatile boolean enabled;
    private volatile boolean athRoomEnabled;
    private volatile String templateId;

    public static AthRoomConfig getInstance() {
        return INSTANCE;
    }

    private static String key(long sid, long ssid) {
        return sid + ":" + ssid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isAthRoomEnabled() {
        return athRoomEnabled;
    }

    public void setAthRoomEnabled(boolean value) {
        athRoomEnabled = value;
    }

    public synchronized void setMixSupported(long sid, long ssid, boolean supported) {
        if (supported) mixChannels.add(key(sid, ssid)); else mixChannels.remove(key(sid, ssid));
    }

    public synchronized boolean isMixSupported(long sid, long ssid) {
        return mixChannels.contains(key(sid, ssid));
    }

    public synchronized void addMixWhiteList(long sid, long ssid) {
        whiteList.add(key(sid, ssid));
    }

    public synchronized boolean hitMixWhiteList(long sid, long ssid) {
        boolean hit = whiteList.contains(key(sid, ssid));
        MixWhiteListConfig.getInstance().setHitWhiteList(hit);
        return hit;
    }

    public boolean isMixWhiteList() {
        return MixWhiteListConfig.getInstance().isHitWhiteList();
    }

    public void changeClientRole() {
        MixWhiteListConfig.getInstance().changeRole();
    }

    public synchronized void setRoomBlocked(long sid, long ssid, boolean blocked) {
        if (blocked) blockedRooms.add(key(sid, ssid)); else blockedRooms.remove(key(sid, ssid));
    }

    public synchronized boolean isRoomBlocked(long sid, long ssid) {
        return blockedRooms.contains(key(sid, ssid));
    }

    public void setTemplateId(String id) {
        templateId = id;
    }

    public String getTemplateId() {
        return templateId;
    }
}
