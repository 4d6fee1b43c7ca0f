/*
 * Class with no properties, so an instance carries only its type.
 */
package app.meltavo.holder

class BareHolder
