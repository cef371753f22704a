package bloomfilter

import java.io.InvalidObjectException
import java.nio.ByteBuffer
import java.nio.BufferUnderflowException

/**
 * The hotspot Bloom filter: a bit array of mBloomFilterSize bits probed by mNumberOfFunctions
 * Murmur3 hashes (HotspotManager does the probing).
 */
class BloomFilter(
    @JvmField val mNumberOfFunctions: Int,
    @JvmField val mBloomFilterSize: Long,
    @JvmField val mFilter: ByteArray
) {
    companion object {
        @JvmStatic
        fun unsigned(value: Int): Long = value.toLong() and 0xffffffffL

        /**
         * Reads the filter from its decoded bytes: the number of hash functions and the size in bits
         * (two big-endian ints), then the bit array.
         */
        @JvmStatic
        @Throws(InvalidObjectException::class)
        fun from(bytes: ByteArray): BloomFilter {
            try {
                val buffer = ByteBuffer.wrap(bytes)
                val functions = buffer.getInt()
                val size = unsigned(buffer.getInt())
                val filter = ByteArray(buffer.remaining())
                buffer.get(filter)
                if (functions <= 0 || size <= 0 || (size + 7) / 8 > filter.size) {
                    throw InvalidObjectException("Bloom filter of $functions functions and $size bits in ${filter.size} bytes")
                }
                return BloomFilter(functions, size, filter)
            } catch (e: BufferUnderflowException) {
                throw InvalidObjectException("Bloom filter too short: ${bytes.size} bytes")
            }
        }
    }
}
