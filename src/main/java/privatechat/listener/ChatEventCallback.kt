/*
 * Empty marker interface that the chat listeners extend.
 */
package privatechat.listener

interface ChatEventCallback
