package ralnetia

/**
 * How the old account's publications meet the new account's: merged into them, or replacing them.
 */
enum class MigrationStrategy {
    Merge, Overwrite, Skip
}
