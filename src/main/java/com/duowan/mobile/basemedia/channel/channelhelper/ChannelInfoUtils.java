/*
 * Builds and updates ChannelInfo objects from lists of SubChannelInfo records whose attributes are
 * read by numeric key. parseTopChannelInfos turns each record into a new ChannelInfo. Records
 * whose parent is 0 or the current top sid go into the caller's list, and the rest are attached
 * under the matching entry. parseChannelInfo instead copies attributes into the single current
 * ChannelInfo. fillChannelInfoFromList copies a few fields from a matching entry in a built list,
 * sortChannelInfoList orders such a list, and mergeTreeMap merges two user maps. Every public
 * method except setChannelType is static synchronized on the class, so those calls never overlap.
 */
package com.duowan.mobile.basemedia.channel.channelhelper;

import channelinfo.SubChannelInfo;

import android.text.TextUtils;

import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelInfoUtils {

    private static final String TAG = "ChannelInfoUtils";

    /**
     * Sorts in place, first the top-level list and then each entry's sub-channel list; a null list
     * is only logged.
     */
    public static synchronized void sortChannelInfoList(List<ChannelInfo> channelInfoList) {
        if (channelInfoList != null) {
            sortChannelsByOrder(channelInfoList);
        } else {
            Logger.warn(TAG, "eachSortChInfo channelInfoList  is null");
        }
    }

    /**
     * Appends each sub-channel to the first top-level entry whose subSid equals its parentSid.
     * Only one level is linked. A sub-channel whose parent is itself a sub-channel finds no
     * top-level match and is not attached anywhere. The same happens to all of them when the list
     * is null or empty.
     */
    private static synchronized void attachSubChannels(List<ChannelInfo> subChannelInfos, List<ChannelInfo> channelInfoList) {
        if (channelInfoList != null && channelInfoList.size() > 0) {
            for (ChannelInfo channelInfo : subChannelInfos) {
                for (ChannelInfo topChannelInfo : channelInfoList) {
                    if (topChannelInfo.subSid == channelInfo.parentSid) {
                        if (topChannelInfo.subChannelList == null) {
                            // Created lazily on the first child, as a CopyOnWriteArrayList.
                            topChannelInfo.subChannelList = new CopyOnWriteArrayList<>();
                        }
                        topChannelInfo.subChannelList.add(channelInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the same object it was given, with name, type, password flag, mode and template id
     * copied from the first entry whose subSid matches. Each top-level entry is checked before its
     * own sub-channels. With no match, or a null or empty list, the object comes back unchanged.
     */
    public static synchronized ChannelInfo fillChannelInfoFromList(ChannelInfo channelInfo, List<ChannelInfo> channelInfoList) {
        if (channelInfoList != null && channelInfoList.size() > 0) {
            for (final ChannelInfo info : channelInfoList) {
                if (info.subSid == channelInfo.subSid) {
                    channelInfo.channelName = info.channelName;
                    channelInfo.channelType = info.channelType;
                    channelInfo.hasPassWord = info.hasPassWord;
                    channelInfo.channelMode = info.channelMode;
                    channelInfo.templateid = info.templateid;
                    return channelInfo;
                }
                List<ChannelInfo> subChannelList = info.subChannelList;
                if (subChannelList != null) {
                    for (final ChannelInfo subInfo : subChannelList) {
                        if (subInfo.subSid == channelInfo.subSid) {
                            channelInfo.channelName = subInfo.channelName;
                            channelInfo.channelType = subInfo.channelType;
                            channelInfo.hasPassWord = subInfo.hasPassWord;
                            channelInfo.channelMode = subInfo.channelMode;
                            channelInfo.templateid = subInfo.templateid;
                            return channelInfo;
                        }
                    }
                }
            }
        } else {
            Logger.warn(TAG, "editThisChInfo channelInfoList  is null");
        }
        return channelInfo;
    }

    public static synchronized void parseTopChannelInfos(List<SubChannelInfo> subChannelInfoList, ChannelInfo currentChannelInfo, List<ChannelInfo> channelInfoList) {
        List<ChannelInfo> subChannelInfos = new ArrayList<>();
        for (SubChannelInfo info : subChannelInfoList) {
            // attribute values are looked up by their numeric keys
            String subSidStr = new String(info.getBytes(257));
            String subChannelNameStr = new String(info.getBytes(256));
            String subChannelLogoStr = new String(info.getBytes(292));
            String subChannelStyleStr = new String(info.getBytes(275));
            String subChannelHasPasswordStr = new String(info.getBytes(274));
            String subChannelParentSidStr = new String(info.getBytes(262));
            String subChannelTemplateIDStr = new String(info.getBytes(8196));
            String subChannelorderStr = new String(info.getBytes(290));
            String subChannelSitOwnerStr = new String(info.getBytes(263));
            // Only the first iteration can take this branch. The replacement is local, so the
            // caller never sees the root name and logo written below, and the ids copied from it
            // are those of a fresh ChannelInfo.
            if (currentChannelInfo == null) {
                Logger.warn(TAG, "editTopChInfo currentChannelInfo  is null");
                currentChannelInfo = new ChannelInfo();
            }
            ChannelInfo subChannelInfo = new ChannelInfo();
            subChannelInfo.topASid = currentChannelInfo.topASid;
            subChannelInfo.topSid = currentChannelInfo.topSid;
            // The fallback reads channelTopName of the object just created, so an empty name
            // leaves whatever ChannelInfo initializes that field to.
            subChannelInfo.channelName = (TextUtils.isEmpty(subChannelNameStr)) ? subChannelInfo.channelTopName : subChannelNameStr;
            subChannelInfo.subSid = (TextUtils.isEmpty(subSidStr)) ? subChannelInfo.subSid : NumberUtil.parseLong(subSidStr);
            // An empty parent value defaults the parent to the top sid, which matches the
            // sid-equality test in attachSubChannels. Routing below, though, uses the raw string,
            // so such a record is not kept.
            subChannelInfo.parentSid = (TextUtils.isEmpty(subChannelParentSidStr)) ? subChannelInfo.topSid : NumberUtil.parseLong(subChannelParentSidStr);
            subChannelInfo.order = (TextUtils.isEmpty(subChannelorderStr)) ? subChannelInfo.order : NumberUtil.parseInt(subChannelorderStr);
            subChannelInfo.templateid = (TextUtils.isEmpty(subChannelTemplateIDStr)) ? subChannelInfo.templateid : subChannelTemplateIDStr;
            // An empty value inherits the current channel's sitOwner.
            subChannelInfo.sitOwner = (TextUtils.isEmpty(subChannelSitOwnerStr)) ? currentChannelInfo.sitOwner : NumberUtil.parseLong(subChannelSitOwnerStr);
            setChannelType(subChannelInfo, subChannelTemplateIDStr);
            // Any value but "0" counts as a password, including an empty one. Unlike
            // parseChannelInfo, the empty case is not skipped here.
            subChannelInfo.hasPassWord = !subChannelHasPasswordStr.equals("0");
            setChannelMode(subChannelInfo, subChannelStyleStr);
            // The root record also updates the caller's top name and logo. Its order of 99999999
            // puts it first, because sortChannelsByOrder sorts by descending order: against order
            // 5, compare returns 99999999 - 5 > 0 for the root.
            if (subChannelInfo.subSid == currentChannelInfo.topSid) {
                currentChannelInfo.channelTopName = (TextUtils.isEmpty(subChannelNameStr)) ? currentChannelInfo.channelTopName : subChannelNameStr;
                currentChannelInfo.channelLogo = (TextUtils.isEmpty(subChannelLogoStr)) ? currentChannelInfo.channelLogo : subChannelLogoStr;
                subChannelInfo.channelTopName = TextUtils.isEmpty(subChannelNameStr) ? subChannelInfo.channelTopName : subChannelNameStr;
                subChannelInfo.channelLogo = TextUtils.isEmpty(subChannelLogoStr) ? subChannelInfo.channelLogo : subChannelLogoStr;
                subChannelInfo.isRootChannel = true;
                subChannelInfo.order = 99999999;
            }

            // Records with an empty sid are skipped. Example with topSid 100: parent "0" or "100"
            // goes into the top-level list, while parent "205" is queued and later attached under
            // the entry with subSid 205. The match is on the exact string form, so "0100" counts
            // as a different parent.
            if (!subSidStr.equals("") && (subChannelParentSidStr.equals("0") || subChannelParentSidStr.equals(String.valueOf(currentChannelInfo.topSid)))) {
                if (channelInfoList != null) {
                    channelInfoList.add(subChannelInfo);
                } else {
                    // With a null list the record is dropped, and attachSubChannels afterwards
                    // does nothing.
                    Logger.warn(TAG, "editTopChInfo channelInfoList  is null");
                }
            } else if (!subSidStr.equals("") && !subChannelParentSidStr.equals("0") && !subChannelParentSidStr.equals(String.valueOf(currentChannelInfo.topSid))) {
                subChannelInfos.add(subChannelInfo);
            }
        }
        // Attaching after the loop lets a child find a parent that appears in a later record.
        // Entries the caller's list held before this call can also be parents.
        attachSubChannels(subChannelInfos, channelInfoList);
    }

    /**
     * Never returns null. A null curUserMap is replaced by a new map, and on duplicate keys
     * tempUserTypeMap's values overwrite curUserMap's. With a null or empty tempUserTypeMap,
     * curUserMap is returned as it was, or a new empty map if it was null. tempUserTypeMap itself
     * can lose a null key.
     */
    public static synchronized TreeMap<Long, Integer> mergeTreeMap(TreeMap<Long, Integer> curUserMap, TreeMap<Long, Integer> tempUserTypeMap) {
        if (tempUserTypeMap != null && tempUserTypeMap.size() != 0) {
            if (curUserMap == null) {
                curUserMap = new TreeMap<>();
            }
            try {
                // The comparator check comes first, so a natural-ordering map never gets a
                // containsKey(null) call. With a custom comparator a null key is removed before
                // putAll copies entries, and any exception from that lookup is logged and the
                // merge continues.
                if (tempUserTypeMap.comparator() != null && tempUserTypeMap.containsKey(null)) {
                    tempUserTypeMap.remove(null);
                    Logger.warn(TAG, "!!! treeMap with null key & private comparator");
                }
            } catch (Throwable t) {
                Logger.warn(TAG, " remove null exception");
            }
            curUserMap.putAll(tempUserTypeMap);
        } else if (curUserMap == null) {
            curUserMap = new TreeMap<>();
        }
        return curUserMap;
    }

    /**
     * Writes only into currentChannelInfo, and a null one returns at once. Each record passes
     * three independent checks: a root-record check, a top-channel style check, and a full update
     * when its sid equals the current subSid. Records apply in list order, so later ones overwrite
     * earlier ones. Empty attributes mostly keep the existing value.
     */
    public static synchronized void parseChannelInfo(List<SubChannelInfo> subChannelInfoList, ChannelInfo currentChannelInfo) {
        if (currentChannelInfo == null) {
            Logger.warn(TAG, "parseChannelInfo currentChannelInfo is null");
            return;
        }
        for (SubChannelInfo info : subChannelInfoList) {
            String subSidStr = new String(info.getBytes(257));
            String subChannelNameStr = new String(info.getBytes(256));
            String subChannelLogoStr = new String(info.getBytes(292));
            String subChannelStyleStr = new String(info.getBytes(275));
            String subChannelStyle1Str = new String(info.getBytes(278));
            String subChannelStyle2Str = new String(info.getBytes(279));
            String subChannelHasPasswordStr = new String(info.getBytes(274));
            String subChannelParentSidStr = new String(info.getBytes(262));
            String subChannelTemplateIDStr = new String(info.getBytes(8196));
            String subChannelorderStr = new String(info.getBytes(290));
            String waitingTimeStr = new String(info.getBytes(294));
            String maxLengthStr = new String(info.getBytes(295));
            String needBindMobileStr = new String(info.getBytes(323));
            String forbidGuestSendUrlStr = new String(info.getBytes(308));
            String forbidMemberSendUrlStr = new String(info.getBytes(318));
            String forbidGuestVoiceStr = new String(info.getBytes(306));
            String isGuestLimitedStr = new String(info.getBytes(297));
            String guestJoinMaixuStr = new String(info.getBytes(296));
            String isTxtLimitStr = new String(info.getBytes(288));
            String txtLimitTimeStr = new String(info.getBytes(289));
            String guestTxtLimitStr = new String(info.getBytes(304));
            String sitOwnerStr = new String(info.getBytes(263));
            String sitMicorTimeStr = new String(info.getBytes(276));
            String sitCloseReasonStr = new String(info.getBytes(8240));
            Logger.info(TAG, " parseChannelInfo sid = " + subSidStr + " name = " + subChannelNameStr + " pid = " + subChannelParentSidStr + " logo = " + subChannelLogoStr + " style = " + subChannelStyleStr + " style1 = " + subChannelStyle1Str + " style2 = " + subChannelStyle2Str + " haspasswd = " + subChannelHasPasswordStr + " templateid = " + subChannelTemplateIDStr + " order = " + subChannelorderStr + " waitingTime = " + waitingTimeStr + " maxLength = " + maxLengthStr + " bindMobile = " + needBindMobileStr + " forbidGuestUrl = " + forbidGuestSendUrlStr + " forbidMemberUrl = " + forbidMemberSendUrlStr + " forbidGuestVoice = " + forbidGuestVoiceStr + " guestLimit = " + isGuestLimitedStr + " guestJoinMaixu = " + guestJoinMaixuStr + " isTxtLimit = " + isTxtLimitStr + " txtLimitTime = " + txtLimitTimeStr + " guestTxtLimit = " + guestTxtLimitStr + ",sitOwer = " + sitOwnerStr + " ,sitMicorTime = " + sitMicorTimeStr + " ,sitCloseReason = " + sitCloseReasonStr);
            Logger.info(TAG, " parseChannelInfo currentChannelInfo topASid = " + currentChannelInfo.topASid + " currentChannelInfo topsid = " + currentChannelInfo.topSid + " currentChannelInfo subsid = " + currentChannelInfo.subSid);
            // A parent of "0" marks the root record, which sets top name, logo and seat owner
            // whichever sub-channel is current.
            if (!TextUtils.isEmpty(subSidStr) && subChannelParentSidStr.equals("0")) {
                currentChannelInfo.channelTopName = TextUtils.isEmpty(subChannelNameStr) ? currentChannelInfo.channelTopName : subChannelNameStr;
                currentChannelInfo.channelLogo = TextUtils.isEmpty(subChannelLogoStr) ? currentChannelInfo.channelLogo : subChannelLogoStr;
                currentChannelInfo.sitOwner = TextUtils.isEmpty(sitOwnerStr) ? currentChannelInfo.sitOwner : NumberUtil.parseLong(sitOwnerStr);
            }
            // Applies the top channel's styles only while the current channel is a different
            // sub-channel; when they are the same, the full update below sets them.
            if (!TextUtils.isEmpty(subSidStr) && subSidStr.equals(String.valueOf(currentChannelInfo.topSid)) && !subSidStr.equals(String.valueOf(currentChannelInfo.subSid))) {
                setChannelStyle1(currentChannelInfo, subChannelStyle1Str);
                currentChannelInfo.channelStyle2 = TextUtils.isEmpty(subChannelStyle2Str) ? currentChannelInfo.channelStyle2 : subChannelStyle2Str;
                // A style1 of "2" or "6" clears style2 here, and the full update below does the
                // same.
                if ("2".equals(subChannelStyle1Str) || "6".equals(subChannelStyle1Str)) {
                    currentChannelInfo.channelStyle2 = "";
                }
            }
            if (!TextUtils.isEmpty(subSidStr) && subSidStr.equals(String.valueOf(currentChannelInfo.subSid))) {
                currentChannelInfo.channelName = TextUtils.isEmpty(subChannelNameStr) ? currentChannelInfo.channelName : subChannelNameStr;
                currentChannelInfo.parentSid = TextUtils.isEmpty(subChannelParentSidStr) ? currentChannelInfo.parentSid : NumberUtil.parseLong(subChannelParentSidStr);
                currentChannelInfo.order = TextUtils.isEmpty(subChannelorderStr) ? currentChannelInfo.order : NumberUtil.parseInt(subChannelorderStr);
                currentChannelInfo.templateid = TextUtils.isEmpty(subChannelTemplateIDStr) ? currentChannelInfo.templateid : subChannelTemplateIDStr;
                currentChannelInfo.sitOwner = TextUtils.isEmpty(sitOwnerStr) ? currentChannelInfo.sitOwner : NumberUtil.parseLong(sitOwnerStr);
                setChannelType(currentChannelInfo, subChannelTemplateIDStr);
                // An empty password value leaves hasPassWord unchanged.
                if (!TextUtils.isEmpty(subChannelHasPasswordStr)) {
                    currentChannelInfo.hasPassWord = !subChannelHasPasswordStr.equals("0");
                }
                setChannelMode(currentChannelInfo, subChannelStyleStr);
                setChannelStyle1(currentChannelInfo, subChannelStyle1Str);
                // The old style2 is kept only when the new value is empty and either this is not
                // the top channel or the name is blank; otherwise the value is taken even if
                // empty. Example: current is the top channel, name non-blank, style2 empty, so
                // channelStyle2 becomes "". The same empty value in a sub-channel keeps the old
                // one.
                currentChannelInfo.channelStyle2 = ((!subSidStr.equals(String.valueOf(currentChannelInfo.topSid)) || ValidUtils.isBlank(subChannelNameStr)) && TextUtils.isEmpty(subChannelStyle2Str)) ? currentChannelInfo.channelStyle2 : subChannelStyle2Str;
                if ("2".equals(subChannelStyle1Str) || "6".equals(subChannelStyle1Str)) {
                    currentChannelInfo.channelStyle2 = "";
                }
                // Flags here and below share one rule: "1" gives true, any other non-empty value
                // false, and empty leaves the field unchanged.
                if (!TextUtils.isEmpty(isGuestLimitedStr)) {
                    currentChannelInfo.isGuestLimited = isGuestLimitedStr.equals("1");
                }
                // These two use Integer.parseInt rather than NumberUtil, so a non-numeric value
                // throws NumberFormatException out of the method.
                currentChannelInfo.guestWaitingTime = TextUtils.isEmpty(waitingTimeStr) ? currentChannelInfo.guestWaitingTime : Integer.parseInt(waitingTimeStr);
                currentChannelInfo.guestMaxLength = TextUtils.isEmpty(maxLengthStr) ? currentChannelInfo.guestMaxLength : Integer.parseInt(maxLengthStr);
                if (!TextUtils.isEmpty(needBindMobileStr)) {
                    currentChannelInfo.needBindMobile = needBindMobileStr.equals("1");
                }
                if (!TextUtils.isEmpty(forbidGuestSendUrlStr)) {
                    currentChannelInfo.forbidGuestSendUrl = forbidGuestSendUrlStr.equals("1");
                }
                if (!TextUtils.isEmpty(forbidMemberSendUrlStr)) {
                    currentChannelInfo.forbidMemberSendUrl = forbidMemberSendUrlStr.equals("1");
                }
                if (!TextUtils.isEmpty(forbidGuestVoiceStr)) {
                    currentChannelInfo.forbidGuestVoice = forbidGuestVoiceStr.equals("1");
                }
                if (!TextUtils.isEmpty(guestJoinMaixuStr)) {
                    currentChannelInfo.guestJoinMaixu = guestJoinMaixuStr.equals("1");
                }
                if (!TextUtils.isEmpty(isTxtLimitStr)) {
                    currentChannelInfo.isTxtLimit = isTxtLimitStr.equals("1");
                }
                if (!TextUtils.isEmpty(txtLimitTimeStr)) {
                    currentChannelInfo.txtLimitTime = NumberUtil.parseInt(txtLimitTimeStr);
                }
                if (!TextUtils.isEmpty(guestTxtLimitStr)) {
                    currentChannelInfo.guestTxtLimit = guestTxtLimitStr.equals("1");
                }
                // isRootChannel is only ever set to true here, never reset to false.
                if (currentChannelInfo.subSid == currentChannelInfo.topSid) {
                    currentChannelInfo.isRootChannel = true;
                }
                if (!TextUtils.isEmpty(sitMicorTimeStr)) {
                    currentChannelInfo.sitMicorTime = NumberUtil.parseLong(sitMicorTimeStr);
                }
                if (!TextUtils.isEmpty(sitCloseReasonStr)) {
                    currentChannelInfo.closeReason = NumberUtil.parseInt(sitCloseReasonStr);
                }
                Logger.info(TAG, " parseChannelInfo " + currentChannelInfo);
            }
        }
    }

    /**
     * An empty template id leaves channelType unchanged, and any non-empty id not listed becomes
     * Base_Type. is1931Type is only ever set to true, for one id. Unlike the other public methods
     * this one is not synchronized.
     */
    public static void setChannelType(ChannelInfo channelInfo, String subChannelTemplateIDStr) {
        if (!TextUtils.isEmpty(subChannelTemplateIDStr)) {
            switch (subChannelTemplateIDStr) {
                case "33554465":
                    channelInfo.channelType = ChannelInfo.ChannelType.PK;
                    break;
                case "33554452":
                    channelInfo.channelType = ChannelInfo.ChannelType.Ent_1931_Type;
                    break;
                case "33554490":
                case "33554493":
                case "33554494":
                case "16777217":
                    channelInfo.channelType = ChannelInfo.ChannelType.Ent_Type;
                    if (subChannelTemplateIDStr.equals("33554493")) {
                        channelInfo.is1931Type = true;
                    }
                    break;
                case "33554516":
                case "268435460":
                    channelInfo.channelType = ChannelInfo.ChannelType.FRIEND;
                    break;
                case "33554519":
                    channelInfo.channelType = ChannelInfo.ChannelType.VOICE_ROOM;
                    break;
                case "67108867":
                    channelInfo.channelType = ChannelInfo.ChannelType.Game_Type;
                    break;
                default:
                    channelInfo.channelType = ChannelInfo.ChannelType.Base_Type;
                    break;
            }
        }
    }

    private static void setChannelMode(ChannelInfo channelInfo, String subChannelStyleStr) {
        if (!TextUtils.isEmpty(subChannelStyleStr)) {
            // Compares the trimmed value: "0" gives Free_Mode, "1" ADMIN_Mode, and any other
            // non-empty value MicQueue_Mode; for example " 2" becomes MicQueue_Mode.
            channelInfo.channelMode = (subChannelStyleStr.trim().equals("0")) ? ChannelInfo.ChannelMode.Free_Mode
                    : (subChannelStyleStr.trim().equals("1")) ? ChannelInfo.ChannelMode.ADMIN_Mode : ChannelInfo.ChannelMode.MicQueue_Mode;
        }
    }

    private static void setChannelStyle1(ChannelInfo currentChannelInfo, String subChannelStyle1Str) {
        // Non-numeric or empty values leave channelStyle1 unchanged; numeric ones go through
        // ChannelGeneralStyle.getName.
        if (NumberUtil.isNumeric(subChannelStyle1Str)) {
            currentChannelInfo.channelStyle1 = ChannelInfo.ChannelGeneralStyle.getName(NumberUtil.parseInt(subChannelStyle1Str));
        }
    }

    private static void sortChannelsByOrder(List<ChannelInfo> topChannelInfoList) {

        // Higher order values come first; equal orders return 0, and Collections.sort is stable,
        // so their input order is kept.
        Comparator<ChannelInfo> channelOrderCompare = new Comparator<ChannelInfo>() {
            @Override
            public int compare(ChannelInfo c1, ChannelInfo c2) {
                // 根据频道中order权重进行排序
                if (c1.order != c2.order) {
                    return c2.order - c1.order;
                }
                return 0;
            }
        };
        // 排序topChannel
        Collections.sort(topChannelInfoList, channelOrderCompare);
        // 排序subChannel
        for (ChannelInfo channel : topChannelInfoList) {
            // Null entries are skipped when sorting sub-lists.
            if (channel == null) {
                continue;
            }
            if (channel.subChannelList != null && channel.subChannelList.size() > 0) {
                // Sorts a copy and refills the existing list, so the list object the ChannelInfo
                // holds stays the same one and any other reference to it sees the new order.
                List<ChannelInfo> subChannel = new ArrayList<>(channel.subChannelList);
                Collections.sort(subChannel, channelOrderCompare);
                channel.subChannelList.clear();
                channel.subChannelList.addAll(subChannel);
            }
        }
    }
}
