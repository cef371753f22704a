package comments.ui

import androidx.lifecycle.ViewModel

/** The comments dialog's view model; the dialog creates it before loading the thread. */
class CommentsViewModel : ViewModel()
