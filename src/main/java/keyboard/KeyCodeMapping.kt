package keyboard

/**
 * Key codes a device keyboard sends, mapped to the Android key codes the reader understands.
 * The reader fills it from the file named in its "key_codes_file_path" extra.
 */
object KeyCodeMapping {
    @JvmField
    val codes: MutableMap<Int, Int> = HashMap()
}
