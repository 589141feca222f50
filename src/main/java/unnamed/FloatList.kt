package unnamed

/**
 * [PrimitiveArrayBuilder] for [Float] types.
 */
class FloatList(initialCapacity: Int) :
    PrimitiveArrayBuilder<FloatArray>(initialCapacity) {

    private val values: FloatArray = FloatArray(initialCapacity)

    /**
     * Add the [value] into the list.
     */
    fun add(value: Float) {
        values[position++] = value
    }

    /**
     * Builds a new array of totalSize() elements from the collected values.
     */
    fun toArray(): FloatArray = buildArray(values, FloatArray(totalSize()))

    override fun FloatArray.size() = size
}
