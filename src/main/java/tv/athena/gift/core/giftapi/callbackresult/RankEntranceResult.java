package tv.athena.gift.core.giftapi.callbackresult;

/** The rank entrance of the room (reply 2048), as the server sends it. */
public class RankEntranceResult {
    public String rankEntrance;

    public RankEntranceResult(String rankEntrance) {
        this.rankEntrance = rankEntrance;
    }
}
