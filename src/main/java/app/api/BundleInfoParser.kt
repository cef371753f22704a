/*
 * Adds each bundle-info element to the bundle being parsed, skipping entries marked as excluded.
 */
package app.api

import android.sax.StartElementListener
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class BundleInfoParser(val bundleRef: Ref.ObjectRef<Bundle>) : StartElementListener {
    override fun start(attrs: Attributes) {
        val bundleInfo = NewspaperBundleInfo(attrs)
        if (!bundleInfo.isExclude) {
            // If no bundle has been parsed yet, or its bundleInfos is null, the entry is dropped
            // without error.
            bundleRef.element?.bundleInfos?.add(bundleInfo)
        }
    }
}
