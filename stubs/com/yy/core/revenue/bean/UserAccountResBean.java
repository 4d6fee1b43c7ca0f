// Stand-in for the revenue core's UserAccountResBean: the user's currency accounts (com.yy.core.revenue.bean.UserAccountResBean).
package com.yy.core.revenue.bean;

import java.util.ArrayList;
import java.util.List;

public class UserAccountResBean {
    public int result;
    public List<AccountListBean> accountList = new ArrayList<>();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<AccountListBean> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountListBean> accountList) {
        this.accountList = accountList;
    }

    /** One currency account: its type and balance. */
    public static class AccountListBean {
        public int currencyType;
        public long amount;
        public long freezed;
        /** The part of the amount that expires (0 for an account that does not). */
        public int expireAmount;
        public double balance;

        @Override
        public String toString() {
            return "AccountListBean{currencyType=" + currencyType + ", amount=" + amount + "}";
        }
    }

    @Override
    public String toString() {
        return "UserAccountResBean{" + "result=" + result + ", " + "accountList=" + accountList + "}";
    }
}
