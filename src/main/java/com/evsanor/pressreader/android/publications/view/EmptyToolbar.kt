/*
 * A bare View with no drawing or behaviour of its own.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class EmptyToolbar(context: Context, attrs: AttributeSet?) : View(context, attrs)
