// Stand-in for the user core's DraraTecSimple: a user's short tag (com.yy.core.user.bean.DraraTecSimple).
package com.yy.core.user.bean;

public class DraraTecSimple {
    public long uid;
    public String name = "";
    public String icon = "";

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "DraraTecSimple{" + "uid=" + uid + ", " + "name=" + name + ", " + "icon=" + icon + "}";
    }
}
