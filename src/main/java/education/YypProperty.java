package education;

/**
 * Properties of the channel protocol session: whether the channel is shown in education mode.
 */
public final class YypProperty {
    public static final YypProperty INSTANCE = new YypProperty();

    private volatile boolean sIsEductionShowMode;

    private YypProperty() {
    }

    public boolean getsIsEductionShowMode() {
        return sIsEductionShowMode;
    }

    public void setsIsEductionShowMode(boolean eductionShowMode) {
        sIsEductionShowMode = eductionShowMode;
    }
}
