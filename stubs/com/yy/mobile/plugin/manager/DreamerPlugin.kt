// Stand-in for the host app's plug-in names (com.yy.mobile.plugin.manager.DreamerPlugin): the host's plug-ins
// that this plug-in asks to have loaded, each by its id.
package com.yy.mobile.plugin.manager

enum class DreamerPlugin(val id: String) {
    BaseRoom("baseroom"),
    Channel("channel"),
    DreamerMelveTec("dreamermelvetec"),
    DreamerMini("dreamermini"),
    DreamerMultiVideo("dreamermultivideo"),
    DreamerOpenGame("dreameropengame"),
    Im("im"),
    LantaRen("lantaren"),
    LoveSdk("lovesdk");
}
