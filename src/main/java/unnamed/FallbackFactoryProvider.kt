/*
 * Supplies a FallbackFactory built with null at priority -1, and ignores the list of other
 * providers.
 */
package unnamed

internal object FallbackFactoryProvider : FactoryProvider {
    override fun createFactory(allFactories: List<FactoryProvider>): DispatcherFactory {
        return FallbackFactory(null)
    }

    override fun getPriority(): Int = -1
}
