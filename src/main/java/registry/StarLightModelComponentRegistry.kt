package registry

import app.channel.lifecycle.ChannelLifecycleManager
import com.yy.dreamer.starlight.model.StarLightChannelModel

/**
 * 星光时刻模块的 ModelComponent 注册中心
 *
 * 管理 StarLightChannelModel 的注册
 */
object StarLightModelComponentRegistry {

    /**
     * 获取组件间依赖关系
     *
     * @return Map<组件名, List<依赖的组件名>>
     */
    fun getDependencies(): Map<String, List<String>> {
        return DEPENDENCIES
    }

    /**
     * 获取组件提供的 Contract 列表
     *
     * @return Map<组件名, List<Contract 接口 FQN>>
     */
    fun getProvidedContracts(): Map<String, List<String>> {
        return PROVIDED_CONTRACTS
    }

    /**
     * 获取所有组件的描述信息
     *
     * @return Map<组件名, 描述>
     */
    fun getDescriptions(): Map<String, String> {
        return DESCRIPTIONS
    }

    /**
     * No dependencies or contracts are declared, so both getters return empty maps.
     */
    private val DEPENDENCIES: Map<String, List<String>> = emptyMap()
    private val PROVIDED_CONTRACTS: Map<String, List<String>> = emptyMap()
    /**
     * The key must be the simple name of the class passed in registerAll, so that the description
     * and the lifecycle name the same component.
     */
    private val DESCRIPTIONS: Map<String, String> = mapOf("StarLightChannelModel" to "星光时刻，管理星光特效触发和展示")

    /**
     * 注册所有 ModelComponent 的 Lifecycle
     */
    fun registerAll() {
        ChannelLifecycleManager.register(StarLightChannelModel::class.java)
    }
}
