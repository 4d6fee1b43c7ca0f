package tv.athena.gift.core.giftapi.bean;

/** One currency account of the user: its type, amount, frozen part and what expires when. */
public class AccountCurrencyInfo {
    public int currencyType;
    public long amount;
    public long freezed;
    public int accountFrozen;
    public int expireAmount;
    public String expireDate = "";

    @Override
    public String toString() {
        return "AccountCurrencyInfo{currencyType=" + currencyType + ", amount=" + amount + ", freezed=" + freezed
                + ", accountFrozen=" + accountFrozen + ", expireAmount=" + expireAmount + ", expireDate='"
                + expireDate + "'}";
    }
}
