/*
 * Wraps a findItem lookup of serviceName between sends of true and false to serviceChannel; an
 * Exception is logged, so false is still sent.
 */
package app.settings2

import logging.Logger

class UpdateServiceContinuation(val viewModel: SettingsAllViewModel, val serviceName: String) {
    suspend operator fun invoke() {
        viewModel.serviceChannel.send(true)
        try {
            viewModel.debugRepository.findItem(serviceName)
        } catch (ex: Exception) {
            Logger.instance.d(ex)
        }

        viewModel.serviceChannel.send(false)

    }
}
