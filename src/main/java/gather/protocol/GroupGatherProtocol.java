/*
 * Defines the group gather wire messages and registers them with ProtocolRegistry. Each class is
 * identified by a max/min type pair. FirstFrameEvent subclasses pass that pair to their super
 * constructor, while VideoPlayStatusEvent implementers return static constants from getMaxType and
 * getMinType. Outgoing data is pushed field by field into a Pack, and the bytes are handed over
 * through the ToastUtil callback's setBytes. Incoming bytes from getBytes are popped through
 * MultiKickOffEvent in exactly the order the sender pushed them. LivePluginReceiver calls
 * registerProtocols before subscribing to these max types.
 */
package gather.protocol;

import protocol.FirstFrameEvent;
import entprotocol.VideoPlayStatusEvent;

import nick.NickHelper;

import com.yy.mobile.yyprotocol.core.CommonAuthUnicastEventArgs;
import com.yy.mobile.yyprotocol.core.EditTextCallback;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.MultiKickOffEvent;
import com.yy.mobile.yyprotocol.core.ToastUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.ent.ProtocolRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupGatherProtocol {

    /**
     * The pair 2013/1026 identifies TopLeftCornerNotice; LivePluginReceiver keeps equal values in
     * its own constants and compares against them, so the two must stay in step.
     */
    public static final Uint32 mainType = new Uint32(2013);
    public static final Uint32 activityType = new Uint32(1026);

    /**
     * Min types that pair with commonMaxType (9998); each pair selects one message class below.
     */
    public static class GatherMinTypes {
        public static final Uint32 groupMemberReqMin = new Uint32(3);
        public static final Uint32 groupMemberRspMin = new Uint32(4);
        public static final Uint32 groupEffectMin = new Uint32(5);
        public static final Uint32 groupBannerMin = new Uint32(9);
        public static final Uint32 topLeftNoticeMin = new Uint32(11);
    }

    public static final class GatherMaxTypes {
        public static final Uint32 commonMaxType = new Uint32(9998);
    }

    /**
     * The fields default to zero, an empty string and an empty map, so a request built with the
     * no-arg constructor has a value for every field that the marshalling method pushes.
     */
    public static class GroupMemberRequest extends FirstFrameEvent {

        public Uint32 groupId = new Uint32(0);
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint64 seqId = new Uint64(0);
        public String message = "";
        public Map<String, String> extend = new HashMap<>();

        public GroupMemberRequest() {
            super(GatherMaxTypes.commonMaxType, GatherMinTypes.groupMemberReqMin);
        }
        @Override
        public String toString() {
            return "PGatherGroupMemberReq{" +
                    "groupid=" + groupId +
                    ", topcid=" + topCid +
                    ", subcid=" + subCid +
                    ", seqid=" + seqId +
                    ", message=" + message +
                    ", extend=" + extend +
                    '}';
        }

        /**
         * Despite its name, this marshals rather than formats. The order is three Uint32 ids,
         * seqId as Uint64, message, then the extend map. The result is delivered through
         * cb.setBytes, not returned, and the receiver must read fields in this same order.
         */
        public void toString(ToastUtil cb) {
            Pack bos = new Pack();
            bos.pushUint32(groupId);
            bos.pushUint32(topCid);
            bos.pushUint32(subCid);
            bos.pushUint64(seqId);
            bos.pushString(message);
            CommonAuthUnicastEventArgs.marshalStringMap(bos, extend);
            cb.setBytes(bos.toBytes());
        }
    }

    public static class GroupMemberResponse extends FirstFrameEvent{
        public Uint32 result = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();
        public GroupMemberResponse() {
            super(GatherMaxTypes.commonMaxType, GatherMinTypes.groupMemberRspMin);
        }

        @Override
        public String toString() {
            return "PGatherGroupMemberRsp{" +
                    "result=" + result +
                    ", extend=" + extend +
                    '}';
        }

        /**
         * Reads result and then the extend map, which is filled in place rather than replaced.
         */
        public void unString(ToastUtil cb) {
            MultiKickOffEvent bis = new MultiKickOffEvent(cb.getBytes());
            result = bis.popUint32();
            EditTextCallback.unmarshalStringMap(bis, extend);
        }
    }

    /**
     * The string and Uint32 fields stay null until unString runs; only extendInfo starts non-null.
     */
    public static class GroupEffectBroadcast extends FirstFrameEvent{
        public String tName;
        public String effectIconUrl;
        public String effectBgUrl;
        public Uint32 type;
        public Uint32 playTime;
        public Map<String, String> extendInfo = new HashMap<>();

        public GroupEffectBroadcast() {
            super(GatherMaxTypes.commonMaxType, GatherMinTypes.groupEffectMin);
        }

        @Override
        public String toString() {
            return "PGatherGroupEffectBC{" +
                    "tName='" + tName + '\'' +
                    ", effectIconUrl='" + effectIconUrl + '\'' +
                    ", effectBgUrl='" + effectBgUrl + '\'' +
                    ", type=" + type +
                    ", playTime=" + playTime +
                    ", extendInfo=" + extendInfo +
                    '}';
        }

        /**
         * Pop order: tName, icon URL, background URL, type, playTime, then extendInfo. Swapping
         * any two steps misreads every field after them.
         */
        public void unString(ToastUtil cb) {
            MultiKickOffEvent bis = new MultiKickOffEvent(cb.getBytes());
            tName = bis.popString();
            effectIconUrl = bis.popString();
            effectBgUrl = bis.popString();
            type = bis.popUint32();
            playTime = bis.popUint32();
            EditTextCallback.unmarshalStringMap(bis, extendInfo);
        }
    }

    /****
     *
     * 互动横幅广播
     */
    public static class GroupGatherBanner implements VideoPlayStatusEvent {

        /**
         * This class reports its type pair (9998/9) through getMaxType and getMinType instead of a
         * super constructor.
         */
        public static final Uint32 maxType = GatherMaxTypes.commonMaxType;
        public static final Uint32 minType = GatherMinTypes.groupBannerMin;
        public Uint32 topCid;
        public Uint32 subCid;
        public String title;
        public String subTitle;
        public Uint32 status;
        public Uint32 leftTime;
        /**
         * The list is final and is filled only by unString. resolveMemberNicks returns this same
         * list object whenever it cannot resolve nicks.
         */
        private final List<String> memberNicks = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        /**
         * Needs both "nickExt" and "nickUidList" in extendInfo, with nickUidList parsed as a JSON
         * array of uids. For each index i, uid i is paired with memberNicks entry i and passed to
         * NickHelper together with the key. For example, "[101,102]" with memberNicks ["a","b"]
         * yields two resolved nicks in that order. memberNicks must hold at least as many entries
         * as the array.
         */
        public List<String> resolveMemberNicks() {
            String key = extendInfo.get("nickExt");
            String uids = extendInfo.get("nickUidList");
            // A missing or empty key or uid list skips resolution and returns the raw nicks.
            if (key == null || key.isEmpty() || uids == null || uids.isEmpty()) {
                return memberNicks;
            }
            try {
                JSONArray nickMap = new JSONArray(uids);

                List<String> result = new ArrayList<>();

                for (int i = 0; i < nickMap.length(); ++i) {
                    long uid = nickMap.getLong(i);
                    result.add(NickHelper.INSTANCE.resolveNick(uid, memberNicks.get(i), key));
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return memberNicks;
            }
        }

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "GroupGatherBannerMC{" +
                    ",topcid=" + topCid +
                    ",subcid=" + subCid +
                    ",title='" + title + '\'' +
                    ",subTitle='" + subTitle + '\'' +
                    ",status=" + status +
                    ",leftTime=" + leftTime +
                    ",memberNicks=" + memberNicks +
                    ",extendInfo=" + extendInfo +
                    '}';
        }

        /**
         * Push order: topCid, subCid, title, subTitle, status, leftTime, the memberNicks list,
         * then the extendInfo map. unString below pops in the same order.
         */
        public void toString(ToastUtil cb) {
            Pack bos = new Pack();
            bos.pushUint32(topCid);
            bos.pushUint32(subCid);
            bos.pushString(title);
            bos.pushString(subTitle);
            bos.pushUint32(status);
            bos.pushUint32(leftTime);
            CommonAuthUnicastEventArgs.marshalStringList(bos, memberNicks);
            CommonAuthUnicastEventArgs.marshalStringMap(bos, extendInfo);
            cb.setBytes(bos.toBytes());
        }

        /**
         * Mirrors the marshalling order above; memberNicks and extendInfo are filled in place.
         */
        public void unString(ToastUtil cb) {
            MultiKickOffEvent bis = new MultiKickOffEvent(cb.getBytes());
            topCid = bis.popUint32();
            subCid = bis.popUint32();
            title = bis.popString();
            subTitle = bis.popString();
            status = bis.popUint32();
            leftTime = bis.popUint32();
            EditTextCallback.unmarshalStringList(bis, memberNicks);
            EditTextCallback.unmarshalStringMap(bis, extendInfo);
        }
    }

    /****
     *
     * 左上角消息
     */
    public static class TopLeftCornerNotice extends FirstFrameEvent {
        public String channelInfo = "";
        public Uint32 actOpen = new Uint32(0);
        public Map<String, Uint32> intInfo = new HashMap<>();
        public Map<String, String> urlMap = new HashMap<>();
        public Map<String, String> data = new HashMap<>();

        public TopLeftCornerNotice() {
            super(mainType, activityType);
        }

        @Override
        public String toString() {
            return "PActivityComTopLeftCornerNotice{" +
                    "sChannelInfoStr='" + channelInfo + '\'' +
                    ", isActOpen=" + actOpen +
                    ", mIntInfo=" + intInfo +
                    ", mUrlMap=" + urlMap +
                    ", mData=" + data +
                    '}';
        }

        /**
         * Pop order: channelInfo, actOpen, intInfo (a map with Uint32 values), urlMap, then data.
         */
        public void unString(ToastUtil cb) {
            MultiKickOffEvent bis = new MultiKickOffEvent(cb.getBytes());
            channelInfo = bis.popString();
            actOpen = bis.popUint32();
            EditTextCallback.unmarshalUint32Map(bis, intInfo);
            EditTextCallback.unmarshalStringMap(bis, urlMap);
            EditTextCallback.unmarshalStringMap(bis, data);
        }
    }

    /**
     * Reports min type 11 (topLeftNoticeMin) under 9998, which is the pair LivePluginReceiver
     * matches with groupGatherMinType.
     */
    public static class GroupGatherBroadcast implements VideoPlayStatusEvent {
        public static final Uint32 maxType = GatherMaxTypes.commonMaxType;
        public static final Uint32 minType = GatherMinTypes.topLeftNoticeMin;
        public String mobEffectUrl;
        public String pcEffectUrl;
        public Uint32 showTime;
        public Map<String, String> groupInfo = new HashMap<>();
        public Uint32 groupNums = new Uint32(0);
        public String showName;
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return maxType;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            return "GroupGatherBC{" +
                    "mobEffectUrl='" + mobEffectUrl + '\'' +
                    ", pcEffectUrl='" + pcEffectUrl + '\'' +
                    ", showTime=" + showTime +
                    ", mGroupInfo=" + groupInfo +
                    ", groupNums=" + groupNums +
                    ", showName='" + showName + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }

        public void toString(ToastUtil cb) {

        }

        /**
         * groupNums is popped after the groupInfo map, not before it. The order is the URLs,
         * showTime, groupInfo, groupNums, showName, then extendInfo.
         */
        public void unString(ToastUtil cb) {
            MultiKickOffEvent bis = new MultiKickOffEvent(cb.getBytes());
            mobEffectUrl = bis.popString();
            pcEffectUrl = bis.popString();
            showTime = bis.popUint32();
            EditTextCallback.unmarshalStringMap(bis, groupInfo);
            groupNums = bis.popUint32();
            showName = bis.popString();
            EditTextCallback.unmarshalStringMap(bis, extendInfo);
        }
    }

    /**
     * Registers all six message classes, one class per call.
     */
    public static void registerProtocols() {
        ProtocolRegistry.registerProtocols(new Class[] { GroupMemberRequest.class });
        ProtocolRegistry.registerProtocols(new Class[] { GroupMemberResponse.class });
        ProtocolRegistry.registerProtocols(new Class[] { GroupEffectBroadcast.class });
        ProtocolRegistry.registerProtocols(new Class[] { GroupGatherBanner.class });
        ProtocolRegistry.registerProtocols(new Class[]{GroupGatherBroadcast.class});
        ProtocolRegistry.registerProtocols(new Class[] { TopLeftCornerNotice.class });
    }
}
