package tv.athena.gift.core.giftapi.bean;

/** The user's account (reply 2005): balance, gift balance, free balance and bonus. */
public class Balance {
    public double balance;
    public double giftBalance;
    public double freeBalance;
    public double bonus;

    public Balance(double balance, double giftBalance, double freeBalance, double bonus) {
        this.balance = balance;
        this.giftBalance = giftBalance;
        this.freeBalance = freeBalance;
        this.bonus = bonus;
    }

    public double getBalance() {
        return balance;
    }

    /** The spendable amount: the balance. */
    public double getAmount() {
        return balance;
    }

    @Override
    public String toString() {
        return "Balance{balance=" + balance + ", giftBalance=" + giftBalance + ", freeBalance=" + freeBalance
                + ", bonus=" + bonus + "}";
    }
}
