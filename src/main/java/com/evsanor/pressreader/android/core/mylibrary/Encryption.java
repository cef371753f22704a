package com.evsanor.pressreader.android.core.mylibrary;

/**
 * Issue keys for the PDF renderer. The work is done in the app's native library (loaded by
 * PdfDocument), like the renderer's own calls; a null result means no key.
 */
public final class Encryption {

    public static native byte[] password(String path, int encryptMethod, String key, String iv, String issueId);

    public static native byte[] decrypt(String path, int encryptMethod, String key, String iv);
}
