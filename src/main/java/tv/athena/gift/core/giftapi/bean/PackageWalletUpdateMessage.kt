/*
 * Carries an update to a user's package items and wallet entries as plain fields. Both lists and
 * expand stay null until assigned, so readers must null-check them.
 */
package tv.athena.gift.core.giftapi.bean

import androidx.annotation.Keep

@Keep
class PackageWalletUpdateMessage {
    var userPackage: List<PackageItem>? = null
    var userWallet: List<WalletItem>? = null
    var expand: String? = null

    class PackageItem {
        var packageId: Int = 0
        var amount = 0
        var quantity = 0
    }

    class WalletItem {
        var type = 0
        var balance: Long = 0
        var status: Int = 0
        var updateTime: Long = 0
        var expireTime: Long = 0
        var remark: String? = null
    }
}
