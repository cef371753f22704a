package advertisement

class ErrorLogger(val repository: AdsRepository) : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    // The log is tagged with the repository's class name
    val logger = timber.log.Timber.Forest
    // The repository's class name is set as the tag before the error is logged.
    logger.tag(repository::class.java.simpleName)
    logger.e(e)
  }
}
