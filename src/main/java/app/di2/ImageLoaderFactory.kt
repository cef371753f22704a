/*
 * Creates a new DeviceManagementViewModel from the provided Context on each get().
 */
package app.di2

import android.content.Context
import dagger.internal.Factory
import devicemanagement.DeviceManagementViewModel

class ImageLoaderFactory(
    val component: ArticleSupplier,
    val contextProvider: javax.inject.Provider<Context>
) : Factory<DeviceManagementViewModel> {

    override fun get(): DeviceManagementViewModel {
        val context = contextProvider.get()
        return DeviceManagementViewModel(context)
    }
}
