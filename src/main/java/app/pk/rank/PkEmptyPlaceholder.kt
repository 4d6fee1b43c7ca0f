/*
 * Class with no members or state, so its instances carry no data.
 */
package app.pk.rank

class PkEmptyPlaceholder
