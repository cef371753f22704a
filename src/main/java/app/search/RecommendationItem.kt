package app.search

import com.evsanor.pressreader.android.flow.base.FlowFragment

/**
 * A suggested search shown under the search field of [host]; tapping it searches its text there.
 */
class RecommendationItem(val host: FlowFragment)
