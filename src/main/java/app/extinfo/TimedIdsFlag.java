/*
 * Immutable value of three long ids and a boolean flag, taken in the order firstId, secondId,
 * thirdId, flag; the ids share a type, so misordered arguments still compile.
 */
package app.extinfo;

public final class TimedIdsFlag { private final long firstId; private final long secondId; private final long thirdId; private final boolean flag; public TimedIdsFlag(long firstId, long secondId, long thirdId, boolean flag) { this.firstId = firstId; this.secondId = secondId; this.thirdId = thirdId; this.flag = flag; } public boolean isFlag() { return flag; } public long getSecondId() { return secondId; } public long getFirstId() { return firstId; } public long getThirdId() { return thirdId; } }
