package app.similar

import params.FlowParams

/** Opens the similar-articles mode, which takes no data. */
class SimilarArticlesProvider : FlowParams()
