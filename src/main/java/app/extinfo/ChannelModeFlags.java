/*
 * Immutable value carrying three long ids and two boolean flags, all set once by the constructor.
 */
package app.extinfo;

public final class ChannelModeFlags {
    private final long firstId;
    private final long secondId;
    private final long thirdId;
    private final boolean flagA;
    private final boolean flagB;

    /**
     * The three ids share one type and the two flags another, so the compiler cannot catch
     * misordered arguments; keep the order firstId, secondId, thirdId, flagA, flagB.
     */
    public ChannelModeFlags(long firstId, long secondId, long thirdId, boolean flagA, boolean flagB) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.thirdId = thirdId;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    public boolean isFlagA() { return flagA; }
    public boolean isFlagB() { return flagB; }
    public long getSecondId() { return secondId; }
    public long getFirstId() { return firstId; }
    public long getThirdId() { return thirdId; }
}
