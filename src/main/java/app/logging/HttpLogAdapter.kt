package app.logging

class HttpLogAdapter : cz.a_2.b_2 {
    override fun a(message: String) {
        val logger = i00.a_2.a
        logger.o("HTTP")
        logger.j(message)
    }
}
