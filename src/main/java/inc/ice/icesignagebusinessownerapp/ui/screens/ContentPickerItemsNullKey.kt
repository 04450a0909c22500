/*
 * A function that ignores its argument, whatever its type, and always returns null.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

val ContentPickerItemsNullKey = { _: Any? -> null }
