// Stand-in for the profile core's ActivityMedalConfig: an activity medal (com.yy.core.profile.bean.ActivityMedalConfig).
package com.yy.core.profile.bean;

public class ActivityMedalConfig {
    public long id;
    public String name = "";
    public String url = "";
    /** The medal's icon for Android. */
    public String androidIcon = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAndroidIcon() {
        return androidIcon;
    }

    public void setAndroidIcon(String androidIcon) {
        this.androidIcon = androidIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ActivityMedalConfig{" + "id=" + id + ", " + "name=" + name + ", " + "url=" + url + ", " + "androidIcon=" + androidIcon + "}";
    }
}
