package flavor.dreamer.api

import androidx.fragment.app.FragmentActivity
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * app端处理房间内返回行为的接口
 */
@WelreNixApi(crossedFlavor = "DREAMER")
interface RoomBackActionApi {

    /**
     * @return true,代表消费了这次back,false代表需要退出这页
     */
    fun onBackPressed(activity: FragmentActivity?, isLandScapeMode: Boolean): Boolean
}
