package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel's users known so far, by uid.
 */
public class ChannelUserCacheMap<T> extends ConcurrentHashMap<Long, T> {
}
