package advertisement

class ErrorLogger(val repository: AdsRepository) : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    // The log is tagged with the repository's class name
    val logger = i00.a_2.a
    // The repository's class name is set as the tag before the error is logged.
    logger.o(repository::class.java.simpleName)
    logger.d(e)
  }
}
