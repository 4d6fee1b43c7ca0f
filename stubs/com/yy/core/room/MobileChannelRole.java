// Stand-in for the room core's MobileChannelRole (com.yy.core.room): the signed-in user's role in
// the channel, with the role value the channel SDK uses.
package com.yy.core.room;

public enum MobileChannelRole {
    JustVisitor(20),
    Guest(25),
    Member(100),
    Vip(150),
    Manager(200),
    SubChannelOwner(230),
    Owner(255);

    private final int value;

    MobileChannelRole(int value) {
        this.value = value;
    }

    public int getCurrentLoginUserRoleForSDK() {
        return value;
    }

    public boolean isOwner() {
        return this == Owner;
    }
}
