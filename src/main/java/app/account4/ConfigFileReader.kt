/*
 * Opens the owner's `fileName` from app-private storage and parses its contents as JSON, closing
 * the reader afterwards. A missing file or malformed JSON makes `call` throw.
 */
package app.account4

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable

class ConfigFileReader(private val owner: AccountManager) : Callable<JsonElement> {
    override fun call(): JsonElement {
        return InputStreamReader(owner.context.openFileInput(owner.fileName)).use {
            JsonParser.parseReader(it)
        }
    }
}
