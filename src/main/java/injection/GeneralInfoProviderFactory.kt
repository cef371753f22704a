package injection

import app.config2.DeviceIdentifier
import app.di2.AppComponent2
import app.di2.ContextModule2
import app.text.GeneralInfoProvider
import javax.inject.Provider

/**
 * Builds the client-info values of DQ requests from a new DeviceIdentifier for the module's
 * context, as NdRequest fills its client-info block.
 */
class GeneralInfoProviderFactory(val module: ContextModule2, val kind: Int) : Provider<GeneralInfoProvider> {
    override fun get(): GeneralInfoProvider {
        val info = DeviceIdentifier(module.context)
        val version = if (AppComponent2.getInstance().appConfiguration.mode.sdkMode) info.libraryVersion else info.versionName
        return GeneralInfoProvider(version, info.versionName, info.manufacturer, info.model, info.deviceId.orEmpty(), info.serviceName, info.idHash.toString())
    }
}
