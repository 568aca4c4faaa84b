/*
 * Empty final class with no fields, methods or constructors declared.
 */
package nl.daldalin.app;

public final class MyApplication_ComponentTreeDeps {
}
