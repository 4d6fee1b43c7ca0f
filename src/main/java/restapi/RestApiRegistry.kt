package restapi

import com.yy.mobile.ui.utils.rest.base.IRestApiList

/** The host's registry of REST API lists (the in-app links the plug-in answers). */
interface RestApiRegistry {
    fun addRestApi(api: IRestApiList)
}
