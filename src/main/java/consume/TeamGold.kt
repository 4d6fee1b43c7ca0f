/*
 * Holds three team gold amounts, serialized to JSON as a WalletInfoBean extension field.
 */
package consume

class TeamGold(
        /**
         * 语玩晋元
         */
        var yz: Double = 0.0,
        /**
         * 蜜蜜晋币
         */
        var bb: Double = 0.0,
        /**
         * 恋爱晋币
         */
        var jy: Double = 0.0
) {
    override fun toString(): String {
        return "TeamGold(yz=$yz, bb=$bb, jy=$jy)"
    }

}
