// Stand-in for the honor core's NobleItem: one noble level (com.yy.core.honor.bean.NobleItem).
package com.yy.core.honor.bean;

public class NobleItem {
    public int level;
    public String name = "";
    public String icon = "";
    public long expireTime;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "NobleItem{" + "level=" + level + ", " + "name=" + name + ", " + "icon=" + icon + ", " + "expireTime=" + expireTime + "}";
    }
}
