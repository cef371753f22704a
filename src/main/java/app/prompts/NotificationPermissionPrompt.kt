package app.prompts

/**
 * Whether the notification permission has been asked for in this process.
 */
object NotificationPermissionPrompt {
    @JvmField
    var requested = false
}
