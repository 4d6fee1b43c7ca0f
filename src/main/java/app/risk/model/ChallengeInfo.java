/*
 * Mutable holder for a challenge response: a result code and message, a challenge payload string,
 * and UI width and height, with a toString that prints all five.
 */
package app.risk.model;

public class ChallengeInfo {

    public int resCode;
    public String resMsg;
    public String caInfo;
    public int uiWidth;
    public int uiHeight;

    @Override
    public String toString() {
        return "ChallengeInfo{" +
                "resCode='" + resCode + '\''+
                "resMsg='" + resMsg + '\''+
                "cainfo='" + caInfo + '\''+
                "uiwidth='" + uiWidth + '\''+
                "uiheight='" + uiHeight + '\''+
                '}';
    }
}
