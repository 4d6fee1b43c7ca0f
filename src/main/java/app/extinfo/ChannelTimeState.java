/*
 * Immutable record of three long ids, a boolean flag, an int count and a long timeout, all set in
 * the constructor. Constructor order is firstId, secondId, thirdId, flag, count, timeout; the ids
 * and the timeout are all long, so mixing them up still compiles.
 */
package app.extinfo;

public final class ChannelTimeState { private final long firstId; private final long secondId; private final long thirdId; private final boolean flag; private final int count; private final long timeout; public ChannelTimeState(long firstId, long secondId, long thirdId, boolean flag, int count, long timeout) { this.firstId = firstId; this.secondId = secondId; this.thirdId = thirdId; this.flag = flag; this.count = count; this.timeout = timeout; } public long getTimeout() { return timeout; } public boolean isFlag() { return flag; } public long getSecondId() { return secondId; } public long getFirstId() { return firstId; } public int getCount() { return count; } public long getThirdId() { return thirdId; } }
