package tv.athena.gift.core.giftapi.callbackresult;

import java.util.HashMap;
import java.util.Map;

import tv.athena.gift.core.giftapi.bean.Balance;

/**
 * The user's balance (reply 2005). The account reply carries one account; balances of other
 * currency types can be added with putBalance, and a type without its own balance reads the
 * account's.
 */
public class MyBalanceResult {
    private final Balance balance;
    private final Map<Integer, Balance> balancesByType = new HashMap<>();

    public MyBalanceResult(Balance balance) {
        this.balance = balance != null ? balance : new Balance(0, 0, 0, 0);
    }

    public void putBalance(int currencyType, Balance typeBalance) {
        balancesByType.put(currencyType, typeBalance);
    }

    public Balance getMyBalance(int currencyType) {
        Balance typeBalance = balancesByType.get(currencyType);
        return typeBalance != null ? typeBalance : balance;
    }

    public Balance getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "MyBalanceResult{balance=" + balance + ", balancesByType=" + balancesByType + "}";
    }
}
