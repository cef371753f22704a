/*
 * Any single-issue bundle matches when it is a trial (if trialOnly) and either covers all titles
 * or one of the cids.
 */
package app.bundles

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

internal fun List<Bundle>.containsMatchingBundle(cids: List<String>, trialOnly: Boolean) = any {
    it.issueCount == 1 && (!trialOnly || it.isTrial) && (it.isAllBundle || it.matchesCid(*cids.toTypedArray()))
}
