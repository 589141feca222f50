package unnamed

/**
 * Makes the dispatcher factory to use; the provider with the highest priority is chosen.
 */
interface FactoryProvider {
    fun createFactory(allFactories: List<FactoryProvider>): DispatcherFactory

    fun getPriority(): Int
}
