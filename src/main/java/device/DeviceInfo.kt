package device

/** This installation as a request describes it: versions, device, affiliation, service, user agent and carrier. */
class DeviceInfo(
    val version: String, val versionName: String, val manufacturer: String, val model: String,
    val affiliation: String, val serviceName: String, val userAgent: String,
    val networkOperator: String, val versionCode: Long
)
