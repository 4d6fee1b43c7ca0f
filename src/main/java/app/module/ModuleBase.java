/*
 * Empty class with no fields or methods.
 */
package app.module;

public class ModuleBase {

}
