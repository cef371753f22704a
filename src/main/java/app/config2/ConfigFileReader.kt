/*
 * Reads an XML file from the app's private files when called. It maps each parsed item's name
 * attribute, lowercased in the US locale, to that item's text. The stream is closed even if
 * parsing fails. A repeated name keeps its first position but takes the later text.
 */
package app.config2

import xml.XmlNode
import java.util.Locale
import java.util.concurrent.Callable

class ConfigFileReader(val repo: AppInfo) : Callable<Map<String, String>> {

    override fun call(): Map<String, String> {
        val localXmlConfig = LinkedHashMap<String, String>()
        repo.context.openFileInput(repo.fileName)
                .use { inputStream ->
                    val xml = XmlNode()
                    xml.parse(inputStream)

                    for (node in xml.items) {
                        val key = node.value("name").lowercase(Locale.US)

                        val value = node.text
                        localXmlConfig[key] = value
                    }

                }
        return localXmlConfig
    }
}
