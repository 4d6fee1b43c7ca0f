package tv.athena.gift.core.giftapi.bean;

/** An amount of a currency that is valid for a period (start and end time). */
public class AccountPeriodInfo {
    public int currencyType;
    public int amount;
    public long startTime;
    public long endTime;

    public AccountPeriodInfo(int currencyType, int amount, long startTime, long endTime) {
        this.currencyType = currencyType;
        this.amount = amount;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "AccountPeriodInfo{currencyType=" + currencyType + ", amount=" + amount + ", startTime=" + startTime
                + ", endTime=" + endTime + "}";
    }
}
