/*
 * Pairs a key and a challenge info string with a VerifyCallback for results of type T; toString
 * prints the callback through its own toString.
 */
package app.risk.model;

import com.platform.riskcontrol.sdk.core.VerifyCallback;

public class RiskInfo<T> {

    public String key;

    public String challengeInfo;

    public VerifyCallback<T> iResult;

    @Override
    public String toString() {
        return "RiskInfo{" +
                "key='" + key + '\''+
                "challengeInfo='" + challengeInfo + '\''+
                "iResult='" + iResult + '\''+
                '}';
    }
}
