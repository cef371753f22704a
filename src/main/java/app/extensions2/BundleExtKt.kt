package app.extensions2

import android.os.Bundle
import app.ui4.IssuePeriod

/**
 * Reads [key] as an int and maps it to an [IssuePeriod]; null when the key is missing or the value is unknown.
 */
fun Bundle.getEnumOrNull(key: String): IssuePeriod? {
	// containsKey guards against getInt returning 0 for a missing key, which would look like a
	// real value.
	val number: Int? = if (containsKey(key)) getInt(key) else null
	return number?.let {
		IssuePeriod.Companion.fromValue(it)
	}
}
