/*
 * Holds the same four fields in the same order as TimedIdsFlag, but as a distinct type, so neither
 * can be passed where the other is expected.
 */
package app.extinfo;

public final class TimedIdsFlagAlt { private final long firstId; private final long secondId; private final long thirdId; private final boolean flag; public TimedIdsFlagAlt(long firstId, long secondId, long thirdId, boolean flag) { this.firstId = firstId; this.secondId = secondId; this.thirdId = thirdId; this.flag = flag; } public boolean isFlag() { return flag; } public long getSecondId() { return secondId; } public long getFirstId() { return firstId; } public long getThirdId() { return thirdId; } }
