package channelmanager

import android.content.Context
import android.os.Bundle
import com.yy.mobile.nano.ProtoTypes

/**
 * The plug-in core's room entrances (PluginCoreImpl implements them): the recharge dialogs of each
 * currency, the wallet, room editing and management, the extra join arguments of a layout and
 * background, and the platform info sent with protobuf requests.
 */
interface ChannelManagerService {

    fun toRechargeDialog()

    fun toRechargeYbDialog()

    fun toRechargeRedCrystalDialog()

    fun toRechargeAmethystDialog()

    fun toRechargeJinzuanDialog()

    fun toWallet()

    fun showGalraTraEdit(context: Context?, bundle: Bundle?)

    fun toChannelManager(context: Context)

    fun appendExtraArgsWithBundleV3(layoutConfig: String?, background: String?, outBundle: Bundle?): Bundle?

    fun getPbPlatformInfo(): ProtoTypes.InfoBlock
}
