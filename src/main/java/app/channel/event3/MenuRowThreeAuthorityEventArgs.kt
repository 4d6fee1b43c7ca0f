/*
 * Event argument with one read-only authorized flag; as a plain class, its instances compare by
 * identity.
 */
package app.channel.event3

class MenuRowThreeAuthorityEventArgs(val authorized: Boolean)
