/*
 * An empty final class: it declares no fields, methods or constructors.
 */
package inc.ice.icesignagebusinessownerapp;

public final class IceSignageApp_ComponentTreeDeps {
}
