/*
 * Groups plugin configuration records that Gson fills from JSON keys named by SerializedName and
 * that travel between Android components as Parcelables. Every record extends BasePluginConfigInfo
 * for the plugin id and adds its own key: a subchannel pair sid and ssid, a channel number range
 * begin to end, or a template id tpl with a preload flag. Each subclass writes and reads its
 * fields in one fixed order, and its equals and hashCode look only at its key fields, never at
 * plugin.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yy.mobile.util.NumberUtil;

/**
 * 插件的相关配置信息定义
 *
 */
public class PluginConfigInfo {


    /**
     * Not Parcelable itself; each subclass writes and reads plugin in its own parcel layout.
     */
    public static class BasePluginConfigInfo {

        /**
         * 需要激活的插件的ID
         */
        @SerializedName("plugin")
        public String plugin;

        @Override
        public String toString() {
            return "BasePluginConfigInfo{" +
                    "plugin='" + plugin + '\'' +
                    '}';
        }
    }

    /**
     * 插件子频道配置
     */
    public static class ChannelPluginConfigInfo extends BasePluginConfigInfo implements Parcelable {
        /**
         * 当前客户端子频道的子频道sid
         */
        @SerializedName("sid")
        public long sid;

        /**
         * 当前客户端子频道的子频道ssid
         */
        @SerializedName("ssid")
        public long ssid;

        /**
         * Reads in the order writeToParcel writes: sid, ssid, plugin.
         */
        public ChannelPluginConfigInfo(Parcel parcel) {
            this.sid = parcel.readLong();
            this.ssid = parcel.readLong();
            this.plugin = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(sid);
            dest.writeLong(ssid);
            dest.writeString(plugin);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel.
         */
        public static final Creator<ChannelPluginConfigInfo> CREATOR = new Creator<ChannelPluginConfigInfo>() {
            @Override
            public ChannelPluginConfigInfo createFromParcel(Parcel in) {
                return new ChannelPluginConfigInfo(in);
            }

            @Override
            public ChannelPluginConfigInfo[] newArray(int size) {
                return new ChannelPluginConfigInfo[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ChannelPluginConfigInfo that = (ChannelPluginConfigInfo) o;

            // Two configs are equal when sid and ssid match, even if their plugin ids differ.
            if (sid != that.sid) return false;
            return ssid == that.ssid;
        }

        @Override
        public int hashCode() {
            // Folds each long into an int by XOR of its high and low halves; for sid 0x100000005
            // the halves 1 and 5 give 4.
            int result = (int) (sid ^ (sid >>> 32));
            result = 31 * result + (int) (ssid ^ (ssid >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "ChannelPluginConfigInfo{" +
                    ",sid=" + sid +
                    ",ssid=" + ssid +
                    ",plugin=" + plugin +
                    "} " + super.toString();
        }
    }

    /**
     * 频道号和模板映射配置
     */
    public static class PluginChannelRangeConfigInfo extends BasePluginConfigInfo implements Parcelable {

        /**
         * 频道号开始范围
         */
        public long begin;

        /**
         * 频道号结束范围
         */
        public long end;

        /**
         * The field order is begin, plugin, end, the same as writeToParcel below; changing one
         * side alone would misread the parcel.
         */
        public PluginChannelRangeConfigInfo(Parcel parcel) {
            this.begin = parcel.readLong();
            this.plugin = parcel.readString();
            this.end = parcel.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(begin);
            dest.writeString(plugin);
            dest.writeLong(end);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PluginChannelRangeConfigInfo> CREATOR = new Creator<PluginChannelRangeConfigInfo>() {
            @Override
            public PluginChannelRangeConfigInfo createFromParcel(Parcel in) {
                return new PluginChannelRangeConfigInfo(in);
            }

            @Override
            public PluginChannelRangeConfigInfo[] newArray(int size) {
                return new PluginChannelRangeConfigInfo[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PluginChannelRangeConfigInfo that = (PluginChannelRangeConfigInfo) o;

            // Only begin counts, so two ranges starting at the same channel are equal whatever
            // their end or plugin, and hashCode also uses only begin to stay consistent.
            return begin == that.begin;
        }

        @Override
        public int hashCode() {
            return (int) (begin ^ (begin >>> 32));
        }

        @Override
        public String toString() {
            return "PluginVideoTypeConfigInfo{" +
                    "begin=" + begin +
                    ", end=" + end +
                    "} " + super.toString();
        }

    }

    /**
     * 模板ID和Plugin配置映射
     */
    public static class PluginMapConfigInfo extends BasePluginConfigInfo implements Parcelable {
        /**
         * 模板ID
         */
        @SerializedName("tpl")
        public String tpl;

        /**
         * 是否预加载
         */
        @SerializedName("preLoad")
        public boolean preLoad;

        /**
         * preLoad keeps its default of false with this constructor.
         */
        public PluginMapConfigInfo(String tpl, String plugin) {
            this.tpl = tpl;
            this.plugin = plugin;
        }

        public PluginMapConfigInfo(Parcel in) {
            this.tpl = in.readString();
            this.plugin = in.readString();
            // preLoad travels as a byte: 1 for true, 0 for false, and any nonzero byte reads back
            // as true.
            this.preLoad = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tpl);
            dest.writeString(plugin);
            dest.writeByte((byte) (preLoad ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PluginMapConfigInfo> CREATOR = new Creator<PluginMapConfigInfo>() {
            @Override
            public PluginMapConfigInfo createFromParcel(Parcel in) {
                return new PluginMapConfigInfo(in);
            }

            @Override
            public PluginMapConfigInfo[] newArray(int size) {
                return new PluginMapConfigInfo[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PluginMapConfigInfo that = (PluginMapConfigInfo) o;

            // Equality uses tpl alone and calls equals on this object's tpl, so tpl must be
            // non-null here.
            return tpl.equals(that.tpl);
        }

        @Override
        public int hashCode() {
            // Because >>> binds tighter than ^, the shift applies only to the toLongOrDefault term
            // before the XOR with toLong.
            return (int) (NumberUtil.toLong(tpl) ^ NumberUtil.toLongOrDefault(tpl) >>> 32);
        }

        @Override
        public String toString() {
            return "PluginConfigInfo{" +
                    "tpl=" + tpl +
                    ", preLoad=" + preLoad +
                    "} " + super.toString();
        }

    }
}
