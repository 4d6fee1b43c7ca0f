/*
 * A plain data holder with public fields and no logic; its strings start empty rather than null,
 * and toString prints only a subset of them.
 */
package tv.athena.gift.core.giftapi.bean;

/**
 * The server asks the sender to confirm a consumption (unicast): the gift, how many must be
 * bought and at what price.
 */
public class ConsumeConfirmMessageV2 {
    public int result;
    public String seq = "";
    public long uid;
    public String user_yy_num = "";
    public String user_nick_name = "";
    public long recv_uid;
    public String recv_yy_num = "";
    public String recv_nick_name = "";
    public int business_type;
    public int props_id;
    public int props_count;
    public int props_buy_count;
    public int props_buy_currency_type;
    /**
     * The price is a double while the counts are ints, so toString prints it with a decimal point,
     * for example 10.0.
     */
    public double props_buy_currency_amount;
    public int version;
    public String expand = "";
    public int appid;
    public String message = "";

    @Override
    public String toString() {
        // Leaves out the yy numbers, nicknames, expand, appid, version, business type and currency
        // type.
        return "ConsumeConfirmMessageV2{result=" + result + ", seq='" + seq + "', uid=" + uid + ", recv_uid="
                + recv_uid + ", props_id=" + props_id + ", props_count=" + props_count + ", props_buy_count="
                + props_buy_count + ", props_buy_currency_amount=" + props_buy_currency_amount + ", message='"
                + message + "'}";
    }
}
