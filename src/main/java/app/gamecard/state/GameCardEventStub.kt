/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package app.gamecard.state

class GameCardEventStub
