package app.ping

/** What a caller asks an ingest ping to carry: the conversion, its place in the sequence and the tries so far. */
class PingInput(val conversionId: String?, val sequence: Int, val retries: Int?, val pingCount: Number)
