/*
 * Reads and writes WireValue objects as JSON objects with the keys id, type, value and name,
 * handing each field to an adapter obtained from the given Moshi instance. fromJson collects the
 * fields in any order and skips unknown keys. It then builds the object either directly or through
 * a reflected constructor that also takes a default mask. toJson writes the four keys in a fixed
 * order.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.relay.ValueKind as WireValueType

public class WireValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WireValue>() {
  /**
   * Index order matches the when branches in fromJson: 0 is id, 1 is type, 2 is value and 3 is
   * name; selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value", "name")

  /**
   * Shared by id and name, which are both nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val typeAdapter: JsonAdapter<WireValueType> = moshi.adapter(WireValueType::class.java,
      emptySet(), "type")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "value")

  /**
   * Cached after the first lookup; Volatile makes the stored reference visible to other threads,
   * and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<WireValue>? = null

  override fun fromJson(reader: JsonReader): WireValue {
    var idValue: String? = null
    var typeValue: WireValueType? = null
    var valueValue: Any? = null
    var nameValue: String? = null
    // A cleared bit marks a parameter with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          idValue = nullableStringAdapter.fromJson(reader)
          // Bit 0 stands for id; for example, JSON with only id present leaves mask0 at
          // 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          typeValue = typeAdapter.fromJson(reader)
          // A type that is present but null is rejected here; an absent type is rejected after the
          // loop.
          if (typeValue == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        // value clears no bit, so when the key is absent it stays null.
        2 -> valueValue = nullableAnyAdapter.fromJson(reader)
        3 -> {
          nameValue = nullableStringAdapter.fromJson(reader)
          // Bit 3 stands for name.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff6 is -1 with bits 0 and 3 cleared, so this branch runs only when both id and name
    // were present; with only id present, mask0 is 0xfffffffe and the reflected path below
    // receives that mask instead.
    if (mask0 == 0xfffffff6.toInt()) {
      return WireValue(id = idValue, type = typeValue ?: throw Util.missingProperty("type", "type",
          reader), value = valueValue, name = nameValue)
    } else {
      // Some defaulted parameters are missing, so the synthetic defaults constructor is used.
      val localConstructor: Constructor<WireValue> = this.constructorRef ?:
          WireValue::class.java.getDeclaredConstructor(String::class.java,
          WireValueType::class.java, Any::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The Int argument is the mask, and the final null fills the marker parameter that the
      // constructor lookup above asks for.
      return localConstructor.newInstance(
          idValue,
          typeValue ?: throw Util.missingProperty("type", "type", reader),
          valueValue,
          nameValue,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WireValue?) {
    // Null is refused rather than written; callers who want JSON null wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order every time, whichever keys the object was read from.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("value")
    nullableAnyAdapter.toJson(writer, value_.value)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("WireValue").append(')')
    }
}
