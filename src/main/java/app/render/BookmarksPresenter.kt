package app.render

import java.math.BigInteger
import java.security.MessageDigest

/** Cache file names for downloaded images. */
object BookmarksPresenter {
  /** The MD5 of [value] as 32 hex digits. */
  @JvmStatic
  fun hashKey(value: String?): String =
    BigInteger(1, MessageDigest.getInstance("MD5").digest((value ?: "").toByteArray())).toString(16).padStart(32, '0')
}
