/*
 * Declares a final subclass of ActionsCallback that adds no members of its own.
 */
package app.article4;

import app.actions.ActionsCallback;

public final class ArticleDetailsDialog extends ActionsCallback {}
