/*
 * Holds, per app, each channel's gift list in memory plus the stored blob metadata read from or
 * written to disk through GiftCacheInfoUtil. updateDefaultUsedChannel picks the channel that
 * findGiftById reads and starts a background load of that channel from disk unless it is already
 * loaded; whenLoaded holds callers' work until that load is marked done. updateCachedGiftList
 * writes a fresh blob to disk and replaces the in-memory list. Most gift data methods hold the
 * instance lock, while the loaded flags use their own lock.
 */
package tv.athena.gift.core.giftservice;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.utils.AppExecutors;
import tv.athena.gift.core.giftapi.bean.GiftInfo;
import tv.athena.gift.core.giftservice.util.GiftCacheInfoUtil;
import tv.athena.gift.core.giftservice.util.GiftListUtil;

public class GiftCache {
    private static final String TAG = "GiftCache";

    private int appId;

    private Context context;

    /**
     * Runnables waiting for the default channel's disk load; a copy-on-write list so the worker
     * can iterate while whenLoaded adds and removes.
     */
    private List<Runnable> pendingActions = new CopyOnWriteArrayList<>();

    /**
     * Keyed by channel id; holds the disk blob's metadata, including the md5 compared against the
     * server.
     */
    private SparseArray<GiftCacheInfo> cacheInfos = new SparseArray<>();

    /**
     * Channel id to a map of propsId to GiftInfo.
     */
    private SparseArray<SparseArray<GiftInfo>> giftsByChannel = new SparseArray<>();

    private int defaultUsedChannel;

    /**
     * Presence of a key means that channel's disk load has finished; entries are never removed,
     * not even by the clear methods.
     */
    private SparseArray<Boolean> loadedFlags = new SparseArray<>();

    GiftCache(int appId, Context context, int channelId) {
        this.appId = appId;
        this.context = context;
        this.defaultUsedChannel = channelId;
    }

    private boolean isLoadedFromCache(int channelId) {
        synchronized (loadedFlags) {
            return loadedFlags.get(channelId) != null ? true : false;
        }
    }

    private void preLoadGiftListFromCache() {
        boolean hasLoadedFromCache = isLoadedFromCache(defaultUsedChannel);
        GiftLogger.info(GiftCache.TAG, "start preLoadGiftListFromCache hasLoadedFromCache:"
                + hasLoadedFromCache + " mDefaultUsedChannel:" + defaultUsedChannel + " hasLoadedFromCacheMap:" + loadedFlags);
        // A channel already marked loaded is not read from disk again.
        if (hasLoadedFromCache) {
            return;
        }
        AppExecutors.getInstance().getWorker().execute(new Runnable() {
            @Override
            public void run() {
                int channelId = defaultUsedChannel;
                // markLoaded runs even when no cache file exists, so waiting actions still run,
                // just with no data for that channel.
                loadGiftListFromCache(channelId);
                markLoaded(channelId);
                for (Runnable runnable : pendingActions) {
                    // remove returns true for only one of this loop and whenLoaded, so each queued
                    // action runs once.
                    if (pendingActions.remove(runnable)) {
                        runnable.run();
                        GiftLogger.info("GiftCache", "actionAfterLoadFromCache runnable:" + runnable);
                    }
                }
                GiftLogger.info(GiftCache.TAG, "finish preLoadGiftListFromCache hasLoadedFromCacheMap:" + loadedFlags);
            }
        });
    }

    private synchronized void updateGiftList(int usedChannel, List<GiftInfo> propsList) {
        GiftLogger.info(GiftCache.TAG, "updateGiftList: usedChannel = " + usedChannel + " propsList Size = " + (propsList != null ? propsList.size() : 0));
        replaceChannelGifts(propsList, usedChannel);
    }

    /**
     * Reuses an existing map after clearing it. A null or empty list leaves an empty map rather
     * than no entry, and a duplicate propsId keeps the later GiftInfo.
     */
    private synchronized void replaceChannelGifts(List<GiftInfo> list, int channelId) {
        SparseArray<GiftInfo> giftInfos = giftsByChannel.get(channelId);
        if (giftInfos == null) {
            giftInfos = new SparseArray<>();
        }
        giftInfos.clear();
        if (list != null && list.size() > 0) {
            for (GiftInfo info : list) {
                giftInfos.put(info.propsId, info);
            }
        }
        giftsByChannel.put(channelId, giftInfos);
    }

    private void markLoaded(int channelId) {
        synchronized (loadedFlags) {
            loadedFlags.put(channelId, true);
        }
    }

    public void whenLoaded(Runnable runnable) {
        boolean hasLoadedFromCache = isLoadedFromCache(defaultUsedChannel);
        GiftLogger.info(GiftCache.TAG, "checkHasLoadedFromCache hasLoadedFromCache:"
                + hasLoadedFromCache + " mDefaultUsedChannel:" + defaultUsedChannel + " hasLoadedFromCacheMap:" + loadedFlags);
        if (hasLoadedFromCache && runnable != null) {
            runnable.run();
        } else {
            pendingActions.add(runnable);
            // Re-checks after queuing: if the load finished between the first check and the add,
            // the worker may have already drained the list, so whichever side removes the runnable
            // first runs it.
            if (runnable != null && isLoadedFromCache(defaultUsedChannel) && pendingActions.remove(runnable)) {
                runnable.run();
            }
        }
    }

    public synchronized void clearAllGiftCache() {
        GiftLogger.info(GiftCache.TAG, "clearAllGiftCache");
        cacheInfos.clear();
        giftsByChannel.clear();
    }

    public synchronized void clearGiftCache(int usedChannel) {
        GiftLogger.info(GiftCache.TAG, "clearGiftCache: usedChannel=" + usedChannel);
        giftsByChannel.remove(usedChannel);
        cacheInfos.remove(usedChannel);
    }

    public synchronized GiftInfo findGiftById(int propsId) {
        return findGiftByChannel(propsId, defaultUsedChannel);
    }

    public synchronized GiftInfo findGiftByChannel(int propsId, int channelId) {
        GiftInfo giftInfo = null;
        SparseArray<GiftInfo> giftInfos= giftsByChannel.get(channelId);
        if (giftInfos != null) {
            giftInfo = giftInfos.get(propsId);
        }
        return giftInfo;
    }

    public GiftCacheInfo getCacheInfo(int channelId) {
        return cacheInfos.get(channelId);
    }

    public synchronized List<GiftInfo> getGiftList(int channelId) {
        SparseArray<GiftInfo> giftInfos = giftsByChannel.get(channelId);
        if (giftInfos != null) {
            return GiftListUtil.toList(giftInfos);
        }
        return null;
    }

    public String getPropsDataMd5(int channelId) {
        GiftCacheInfo cacheInfo = cacheInfos.get(channelId);
        if (cacheInfo != null) {
            return cacheInfo.md5Hash;
        }
        return "";
    }

    /**
     * The stored metadata always replaces the in-memory entry, but a gift list already in memory
     * for the channel is kept, and the blob is parsed only when none exists.
     */
    public synchronized void loadGiftListFromCache(int channelId) {
        GiftLogger.info(GiftCache.TAG, "loadGiftListFromCache");
        GiftCacheInfo cacheInfo = GiftCacheInfoUtil.readGiftCacheInfo(context, appId, channelId);
        if (cacheInfo != null) {
            cacheInfos.put(channelId, cacheInfo);
            List<GiftInfo> list = getGiftList(channelId);
            if (list == null) {
                List<GiftInfo> giftInfos = GiftListUtil.parseGiftList(cacheInfo.compressData, channelId, cacheInfo.urlPreFix);
                updateGiftList(channelId, giftInfos);
            }
        }
    }

    public void updateDefaultUsedChannel(int newChannelId) {
        GiftLogger.info(GiftCache.TAG, "updateDefaultUsedChannel old:" + defaultUsedChannel + " new:" + newChannelId);
        defaultUsedChannel = newChannelId;
        preLoadGiftListFromCache();
    }

    public synchronized void updateCachedGiftList(int channelId, List<GiftInfo> propsList, String urlPreFix, String compressData, String expand, String md5Hash) {
        GiftLogger.debug(GiftCache.TAG, "updateGiftList: compressData = " + compressData);
        GiftCacheInfo info = new GiftCacheInfo(channelId, urlPreFix, md5Hash, compressData, expand);
        // The metadata entry, and so the md5 used by the cache-hit check, changes only when the
        // disk write succeeds, while the in-memory list is replaced either way.
        if (GiftCacheInfoUtil.writeGiftCacheInfo(context, appId, info)) {
            cacheInfos.put(channelId, info);
        }
        updateGiftList(channelId, propsList);
    }
}
