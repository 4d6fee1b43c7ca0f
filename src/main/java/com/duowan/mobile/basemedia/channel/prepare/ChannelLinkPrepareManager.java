/*
 * Static registry that maps an int template type to a prepare step and returns the step for a
 * type. registerDefaults fills four entries keyed by LinkChannelType ordinals. getPrepare looks up
 * the shared SparseArray and falls back to a basic step for types with no entry.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.Logger;

public class ChannelLinkPrepareManager {

    /**
     * Shared by every caller; registering a type that already has an entry replaces the earlier
     * step.
     */
    private static SparseArray<ChannelLinkPrepareStep> prepares = new SparseArray<>();

    public static ChannelLinkPrepareStep getPrepare(int templatesType) {

        // indexOfKey is negative when the key is absent. Each miss builds a new
        // ChannelLinkBasicPrepare that is not cached, so two misses return two different objects.
        if (prepares.indexOfKey(templatesType) < 0) {
            Logger.i("ChannelLinkPrepareManager", "templatesType = " + templatesType + " is no register ");
            return new ChannelLinkBasicPrepare();
        }

        return prepares.get(templatesType);
    }

    /**
     * Registers the default prepare step for each link channel type.
     */
    public static void registerDefaults() {
        // Keys are enum ordinals, so they follow declaration order; reordering LinkChannelType
        // changes which int selects which step.
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBasicPrepare());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkYulePrepare());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE.ordinal(), new ChannelLinkMelveTecPrepare());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMelveTecHostPrepare());

    }

    public static void register(int templatesType, ChannelLinkPrepareStep channelPrepareStep) {
        String format = null;
        // A null step is only logged and not stored, so any step already registered for that type
        // stays in place.
        if (channelPrepareStep == null) {
            format = " register templatesType = " + templatesType + " channelLinkPrepare is null";
        } else {
            prepares.put(templatesType, channelPrepareStep);
            format = " register templatesType = " + templatesType + " channelLinkPrepare = " + channelPrepareStep;
        }

        Logger.i("ChannelLinkPrepareManager", format);
    }
}
