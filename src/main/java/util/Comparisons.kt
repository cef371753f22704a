package util

/** Compares two optional ints; null sorts before any number. */
fun compareNullableInts(a: Int?, b: Int?): Int = compareValues(a, b)
