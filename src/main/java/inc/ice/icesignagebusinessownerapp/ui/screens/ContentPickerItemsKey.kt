/*
 * Turns a list index into the key of the item at that index; an index outside items throws.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

class ContentPickerItemsKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
