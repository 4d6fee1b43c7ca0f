package model;

import android.os.Bundle;

import java.util.Map;

/**
 * One entry of the live-room slide list: the channel (top and sub channel ids as text), the
 * template it opens with, the extra join parameters, and a bundle of its own extras. toBundle()
 * adds the channel ids and template to those extras under the keys the channel parameters read
 * (channel_sid, channel_ssid, channel_templateId).
 */
public interface BaseItemModel {

    String getSid();

    String getSsid();

    String getTemplateId();

    Map<String, String> getExtendInfo();

    default Bundle getBundle() {
        return new Bundle();
    }

    default Bundle toBundle() {
        Bundle bundle = new Bundle(getBundle());
        bundle.putLong("channel_sid", LiveModelImpl.parse(getSid()));
        bundle.putLong("channel_ssid", LiveModelImpl.parse(getSsid()));
        bundle.putString("channel_templateId", getTemplateId());
        return bundle;
    }

    /** A live room entry. */
    abstract class LiveModelImpl implements BaseItemModel {

        static long parse(String id) {
            try {
                return id == null ? 0 : Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
