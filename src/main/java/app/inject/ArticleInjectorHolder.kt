package app.inject

import app.di2.ArticleViewInjector

/**
 * Holds the root component built at start, so the sub-component builders and the classes that
 * cannot take injection reach the same graph.
 */
object ArticleInjectorHolder {
    @JvmStatic
    lateinit var injector: ArticleViewInjector
}
