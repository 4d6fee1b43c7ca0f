package com.duowan.mobile.basemedia.channel.subchannel;

/**
 * The pulled sub-channel list config: userNewInterface 1 loads the list with one request, anything
 * else in pages.
 */
public class SubChnListConfigData {
    public int userNewInterface;

    @Override
    public String toString() {
        return "SubChnListConfigData{userNewInterface=" + userNewInterface + "}";
    }
}
