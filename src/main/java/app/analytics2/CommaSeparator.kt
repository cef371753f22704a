/*
 * Returns a comma for every input string; the argument is ignored.
 */
package app.analytics2

object CommaSeparator : (String) -> String {

    override fun invoke(it: String) =
        ","

}
