package storagemodel

import java.io.File

/**
 * A place downloads can be kept; the default one is stored as no folder at all.
 */
data class StorageOption(val name: String, val root: File, val isDefault: Boolean)
