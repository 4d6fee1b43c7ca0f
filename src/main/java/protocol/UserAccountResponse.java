/*
 * Holds a user's four balance amounts from a JSON reply: the constructor passes the text to the
 * base parserResponse, and read copies each amount out.
 */
package protocol;

import org.json.JSONObject;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;

/** The user's balance (reply 2005 to 1005): balance, gift balance, free balance and bonus. */
public class UserAccountResponse extends ResponseData {
    public double balance;
    public double giftBalance;
    public double freeBalance;
    public double bonus;

    public UserAccountResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        // A missing or non-numeric field reads as 0.
        balance = json.optDouble("balance", 0);
        giftBalance = json.optDouble("giftBalance", 0);
        freeBalance = json.optDouble("freeBalance", 0);
        bonus = json.optDouble("bonus", 0);
    }
}
