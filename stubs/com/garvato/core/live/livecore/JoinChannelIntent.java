// Stand-in for the live core's JoinChannelIntent (com.garvato.core.live.livecore): a request to
// join a channel (ids, template, source, token and extras), built with a builder and started from
// a context. A started request is kept as the pending join (takePending()) and, as the host does,
// opens the room through the base-media plug-in's "/Live/Template" route, when that is registered.
package com.garvato.core.live.livecore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.BusinessService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

public class JoinChannelIntent {
    private static volatile JoinChannelIntent pending;

    public final long topSid;
    public final long subSid;
    public final String templateId;
    public final int source;
    public final String token;
    public final String biz;
    public final String category;
    public final String channelAction;
    public final boolean autoJoin;
    public final Map<String, String> extendInfo;
    public final Bundle extras;

    private JoinChannelIntent(Builder builder) {
        topSid = builder.topSid;
        subSid = builder.subSid;
        templateId = builder.templateId;
        source = builder.source;
        token = builder.token;
        biz = builder.biz;
        category = builder.category;
        channelAction = builder.channelAction;
        autoJoin = builder.autoJoin;
        extendInfo = new HashMap<>(builder.extendInfo);
        extras = builder.extras;
    }

    public static Builder create(long topSid, long subSid) {
        return new Builder(topSid, subSid);
    }

    public static Builder newBuilder(long topSid, long subSid) {
        return new Builder(topSid, subSid);
    }

    /** The last started request, removed as it is read; null if none is pending. */
    public static synchronized JoinChannelIntent takePending() {
        JoinChannelIntent taken = pending;
        pending = null;
        return taken;
    }

    public void start(Context context) {
        synchronized (JoinChannelIntent.class) {
            pending = this;
        }
        Object route = ARouter.getInstance().build("/Live/Template").navigation(context);
        if (route instanceof BusinessService) {
            Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
            bundle.putLong("channel_sid", topSid);
            bundle.putLong("channel_ssid", subSid);
            bundle.putString("channel_templateId", templateId);
            bundle.putString("channel_from", String.valueOf(source));
            bundle.putSerializable("channel_mobile_extend_info", new HashMap<>(extendInfo));
            ((BusinessService) route).run(Uri.parse("garvato://Live/Template"), context, bundle);
        }
    }

    public void startActivity(Context context) {
        start(context);
    }

    public void joinChannel(Context context) {
        start(context);
    }

    @Override
    public String toString() {
        return "JoinChannelIntent{topSid=" + topSid + ", subSid=" + subSid + ", templateId='" + templateId
                + "', source=" + source + ", extendInfo=" + extendInfo + "}";
    }

    public static class Builder {
        private final long topSid;
        private final long subSid;
        private String templateId = "";
        private int source;
        private String token;
        private String biz;
        private String category;
        private String channelAction;
        private boolean autoJoin;
        private final Map<String, String> extendInfo = new HashMap<>();
        private Bundle extras;

        Builder(long topSid, long subSid) {
            this.topSid = topSid;
            this.subSid = subSid;
        }

        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder templateId(String templateId) {
            return setTemplateId(templateId);
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setBiz(String biz) {
            this.biz = biz;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setChannelAction(String channelAction) {
            this.channelAction = channelAction;
            return this;
        }

        public Builder setAutoJoin(boolean autoJoin) {
            this.autoJoin = autoJoin;
            return this;
        }

        public Builder setExtendInfo(Map<String, String> info) {
            if (info != null) {
                extendInfo.putAll(info);
            }
            return this;
        }

        public Builder extraParams(Map<String, String> params) {
            return setExtendInfo(params);
        }

        /** Adds the string values of the bundle to the extend info and keeps the bundle. */
        public Builder extendInfo(Bundle bundle) {
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String) {
                        extendInfo.put(key, (String) value);
                    }
                }
            }
            return extras(bundle);
        }

        public Builder extras(Bundle bundle) {
            if (bundle != null) {
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putAll(bundle);
            }
            return this;
        }

        public JoinChannelIntent build() {
            return new JoinChannelIntent(this);
        }
    }
}
