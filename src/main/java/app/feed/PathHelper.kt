/*
 * Passes a child name through xw.f_2.g into the path's c method, and apply returns b() of its
 * argument cast to c4_2.
 */
package app.feed

import jb.c4_2

object PathHelper : it.b_2, r9.e_2 {
    @JvmStatic
    fun resolveChild(path: xw.c_2, child: String): xw.c_2 = path.c(xw.f_2.g(child))

    @JvmStatic
    fun resolveSafeChild(path: xw.d_2, child: String): xw.c_2 = path.c(xw.f_2.g(child)).i()

    override fun apply(o: Any?): Any? = (o as c4_2).b()
}
