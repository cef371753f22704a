// A stand-in for outside code that can't be had: the page SDK's technology version (major * 100 +
// minor * 10), with only the members the app calls.
package vf

object PageTechnology {
    @JvmStatic
    val value: Int = 110
}
