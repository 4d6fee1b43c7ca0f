/*
 * Empty event class; ControlContainerImpl posts a new instance on EventBus from initContainer.
 */
package channel.control

class ContainerChangedEvent
