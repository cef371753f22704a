package app.articledetails

import app.contract.TagContract

/**
 * Actions sent to the article details view model.
 */
interface ArticleDetailsEvent : TagContract
