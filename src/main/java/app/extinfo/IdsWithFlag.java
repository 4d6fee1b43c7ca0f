/*
 * Immutable value of three long ids and a boolean flag, passed in that order and read back through
 * getters; swapped ids still compile because they share a type.
 */
package app.extinfo;

public final class IdsWithFlag { private final long firstId; private final long secondId; private final long thirdId; private final boolean flag; public IdsWithFlag(long firstId, long secondId, long thirdId, boolean flag) { this.firstId = firstId; this.secondId = secondId; this.thirdId = thirdId; this.flag = flag; } public boolean isFlag() { return flag; } public long getSecondId() { return secondId; } public long getFirstId() { return firstId; } public long getThirdId() { return thirdId; } }
