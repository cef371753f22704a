/*
 * Handles an auto-translate prompt: acknowledging runs the optional callback if one was given, and
 * declining opens the fragment's dialogRouter through the app-wide router.
 */
package com.evsanor.pressreader.android.flow.base

import app.di2.AppComponent2

import autotranslate.AutoTranslatePrompt

class DialogListener(
    private val acknowledged: Runnable?,
    private val router: FlowRouterFragment
) : AutoTranslatePrompt.PromptListener {
    override fun onAcknowledged() {
        acknowledged?.run()
    }

    override fun onDeclined() {
        AppComponent2.getInstance().router.openDialog(router.dialogRouter)
    }
}
