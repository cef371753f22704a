/*
 * An immutable issue record of id, cid and date, with data-class equality.
 */
package app.publication

import java.util.Date

public data class Issue(
    val id: Int,
    val cid: String,
    val date: Date
)
