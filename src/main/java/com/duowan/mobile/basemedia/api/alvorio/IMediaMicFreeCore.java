/*
 * Declares a mic-queue component's contract: two speaker collections (a linked queue of
 * ChannelSpeaker and a LongSparseArray of Integer values), operations to add, remove and clear
 * entries, a teardown, a settable cap on speakers, and two cap constants of 6 and 3.
 */
package com.duowan.mobile.basemedia.api.alvorio;

import ServiceLocator2.BaseGameApi;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.watchlive.general.ChannelSpeaker;
import com.yy.mobile.util.DontProguardClass;

import java.util.LinkedList;

@DontProguardClass
public interface IMediaMicFreeCore extends BaseGameApi {
    /**
     * 旧麦序的麦上人数上限
     */
    int MIC_IN_SPEAKER_LIST_OLD_MAX_SIZE = 6;

    /**
     * 新麦序的麦上人数上限
     */
    int MIC_IN_SPEAKER_LIST_NEW_MAX_SIZE = 3;

    LinkedList<ChannelSpeaker> getQueneMicSpeaker();

    LongSparseArray<Integer> getChannelSpeakListSpeaker();

    void clearSpeakerLinkedList();

    boolean addUserSpeakerLinkedList();

    boolean delUserSpeakerLinkedList();

    void clearChannelSpeakListList();

    void destroy();

    /**
     * 设置麦序上限值
     */
    void setMicInSpeakerListMaxSize(final int maxSize);

}
