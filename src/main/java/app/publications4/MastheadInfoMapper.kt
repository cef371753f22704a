/*
 * Wraps a MastheadInfo in an Optional that holds that value.
 */
package app.publications4

import app.ui4.Optional
import com.evsanor.pressreader.android.core.catalog.MastheadInfo

object MastheadInfoMapper : (MastheadInfo) -> Optional<MastheadInfo> {
    override fun invoke(mh: MastheadInfo) = Optional.of(mh)
}
