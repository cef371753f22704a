package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import comments.ui.CommentsDialogFragment

/** Hosts the comments dialog opened from an article popup, so the popup hears of thread changes. */
class NewspaperViewListener(@JvmField val presenter: ArticlePopupPresenter) : CommentsDialogFragment.CommentsHost
