/*
 * Immutable triple of long ids fixed at construction; all three share a type, so the compiler does
 * not check argument order.
 */
package app.extinfo;

public final class IdTriple { private final long firstId; private final long secondId; private final long thirdId; public IdTriple(long firstId, long secondId, long thirdId){ this.firstId = firstId; this.secondId = secondId; this.thirdId = thirdId; } public long getFirstId(){ return firstId; } public long getSecondId(){ return secondId; } public long getThirdId(){ return thirdId; } }
