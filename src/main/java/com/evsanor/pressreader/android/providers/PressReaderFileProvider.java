/*
 * Subclasses FileProvider without adding or overriding anything.
 */
package com.evsanor.pressreader.android.providers;

import androidx.core.content.FileProvider;

public final class PressReaderFileProvider extends FileProvider {

}
