/*
 * Takes an Android Context at construction but keeps no field or member.
 */
package app.shell

import android.content.Context

class ContextHolder(context: Context)
