/*
 * Wraps a value with a random id that the relay uses to refer to it; equality and hashing use only
 * the value, not the id.
 */
package app.relay

import java.util.UUID

class SharedValue<T>(val value: T) {
  val id= UUID.randomUUID().toString()

  override fun toString(): String {
    return "SharedValue(value=$value)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SharedValue<*>) return false
    if (value != other.value) return false
    return true
  }

  override fun hashCode(): Int {
    return value?.hashCode() ?: 0
  }
}
