package fragments

/** A screen that stays in the dialog router when the start screen is shown. */
interface PersistentFragment
