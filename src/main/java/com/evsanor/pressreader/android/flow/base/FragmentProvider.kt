/*
 * Wraps one fragment as a function that returns it on every call.
 */
package com.evsanor.pressreader.android.flow.base

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment by { fragment }
