package app.text

/**
 * What a DQ request tells the server about this installation in its client-info and
 * authentication blocks.
 */
class GeneralInfoProvider(
    val version: String,
    val appVersion: String,
    val manufacturer: String,
    val model: String,
    val installKey: String,
    val defaultServiceName: String,
    val clientNumber: String
)
