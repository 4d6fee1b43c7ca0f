/*
 * Registers one component, WelnoNiaComponentModel, with ChannelLifecycleManager when registerAll
 * runs. It also exposes three fixed lookup maps for dependencies, provided contracts and
 * descriptions. The object implements ChannelComponentsLoader and is marked with DartsRegister
 * naming that loader as its dependent. Each public method first logs its own name under one shared
 * tag through LogInjectManager. The dependency and contract maps are empty, so lookups on them
 * find nothing.
 */
package registry

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import app.channel.lifecycle.ChannelLifecycleManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import componentloader.ChannelComponentsLoader
import com.yy.mobile.plugin.fennero.ui.components.welnonia.WelnoNiaComponentModel

/**
 * ModelComponent 注册中心
 *
 * 管理组件之间的依赖关系和注册
 */
@DartsRegister(dependent = ChannelComponentsLoader::class)
object ModelComponentRegistry : ChannelComponentsLoader {

    /**
     * 获取组件间依赖关系
     *
     * @return Map<组件名, List<依赖的组件名>>
     */
    fun getDependencies(): Map<String, List<String>> {
        LogInjectManager.info("Inject_ModelComponentRegistry_Dreamerchannelimpl", *arrayOf("getDependencies"))
        return DEPENDENCIES
    }

    /**
     * 获取组件提供的 Contract 列表
     *
     * @return Map<组件名, List<Contract 接口 FQN>>
     */
    fun getProvidedContracts(): Map<String, List<String>> {
        LogInjectManager.info("Inject_ModelComponentRegistry_Dreamerchannelimpl", *arrayOf("getProvidedContracts"))
        return PROVIDED_CONTRACTS
    }

    /**
     * 获取所有组件的描述信息
     *
     * @return Map<组件名, 描述>
     */
    fun getDescriptions(): Map<String, String> {
        LogInjectManager.info("Inject_ModelComponentRegistry_Dreamerchannelimpl", *arrayOf("getDescriptions"))
        return DESCRIPTIONS
    }

    /**
     * These are declared below the getters but are set when the object is initialized, so callers
     * never get them unset.
     */
    private val DEPENDENCIES: Map<String, List<String>> = emptyMap()
    private val PROVIDED_CONTRACTS: Map<String, List<String>> = emptyMap()
    private val DESCRIPTIONS: Map<String, String> = mapOf("WelnoNiaComponentModel" to "进场特效管理")

    /**
     * 注册所有组件的 Lifecycle
     */
    override fun registerAll() {
        LogInjectManager.info("Inject_ModelComponentRegistry_Dreamerchannelimpl", *arrayOf("registerAll"))
        // Only WelnoNiaComponentModel is registered. Its simple name is the key used in
        // DESCRIPTIONS.
        ChannelLifecycleManager.register(WelnoNiaComponentModel::class.java)
    }
}
