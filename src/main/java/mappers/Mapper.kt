package mappers

/**
 * Maps one value to another; [mapAll] maps each element of a list in order.
 */
abstract class Mapper<F, T> {
    abstract fun map(from: F): T

    fun mapAll(from: List<F>): List<T> = from.map { map(it) }
}
