/*
 * Builds a PNG cover image URL from the config key, the interest's imageId and the requested
 * width.
 */
package app.publication

import app.model.AppConfig

class CoverUrlBuilder(private val interest: Interest, private val width: Int): (AppConfig) -> String {
    override fun invoke(smartFlowConfig: AppConfig): String {
        return "${smartFlowConfig.key}${interest.imageId}?encoding=png&width=$width"
    }
}
