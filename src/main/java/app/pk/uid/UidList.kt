/*
 * Mutable wrapper around a list of Long uids that can be replaced as a whole.
 */
package app.pk.uid

class UidList (
     var uidList: List<Long>)
