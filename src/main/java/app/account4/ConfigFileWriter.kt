/*
 * Writes the config's JSON text as UTF-8 to the owner's `fileName` in app-private storage,
 * replacing the previous contents and closing the stream.
 */
package app.account4

import android.content.Context
import com.google.gson.JsonElement
import java.util.concurrent.Callable

class ConfigFileWriter(private val owner: AccountManager, private val config: JsonElement) : Callable<Unit> {
    override fun call() {
        owner.context.openFileOutput(owner.fileName, Context.MODE_PRIVATE).use { stream ->
            stream.write(config.toString().toByteArray(Charsets.UTF_8))
        }
    }
}
