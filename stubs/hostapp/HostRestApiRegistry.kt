// Stand-in for the host app's registry of in-app link handlers (restapi.RestApiRegistry): keeps the
// handler lists the plug-in adds, in order, for the host's link dispatch.
package hostapp

import com.yy.mobile.ui.utils.rest.base.IRestApiList
import restapi.RestApiRegistry
import java.util.concurrent.CopyOnWriteArrayList

object HostRestApiRegistry : RestApiRegistry {
    val apiLists: MutableList<IRestApiList> = CopyOnWriteArrayList()

    override fun addRestApi(api: IRestApiList) {
        apiLists.add(api)
    }
}
