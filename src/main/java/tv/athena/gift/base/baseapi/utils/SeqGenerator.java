package tv.athena.gift.base.baseapi.utils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Makes the seq of each gift request, unique in the process, to match its reply. */
public class SeqGenerator {
    private static final AtomicLong COUNTER = new AtomicLong();
    private static final String SESSION = UUID.randomUUID().toString().substring(0, 8);

    public static String nextSeq() {
        return SESSION + "-" + System.currentTimeMillis() + "-" + COUNTER.incrementAndGet();
    }
}
