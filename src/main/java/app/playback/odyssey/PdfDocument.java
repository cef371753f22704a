/*
 * Wraps a native PDF engine from the odyssey library. A static block loads the library and
 * registers fallback fonts, and each constructor opens one document and keeps its native handle in
 * m_nativePdfDoc. The size and render methods forward to native code with the page number shifted
 * by mStartPageOffset. Render methods and release share the object's monitor, so a synchronized
 * render and the freeing of the document never overlap.
 */
package app.playback.odyssey;

import android.graphics.Bitmap;

import app.di2.AppComponent2;
import app.download2.OfflineResourceType;
import app.library2.LibraryItem;

import com.evsanor.pressreader.android.core.mylibrary.Encryption;

import logging.Logger;

import java.io.File;

public class PdfDocument {

  /**
   * Sent to the app error listener when opening fails; it is unchecked, so the constructors need
   * not declare it.
   */
  public static final class PdfException extends RuntimeException {

    public PdfException(String message) {
      super(message);
    }
  }

  private final String mPdfPath;
  private static final long RENDER_TIMEOUT_MS = 100000;

  private native long createNativePdfDocWithPassword(String uri, String userPassword, String ownerPassword, String fontPath);
  private native long createNativePdfDocWithFileKey(String uri, String fontPath, byte[] key);
  private native long createNativePdfDoc(String uri, String fontPath);

  private native float getPageWidth(int page);
  private native float getPageHeight(int page);

  private void release() {
    releaseNativePdfDoc();
  }

  private native void releaseNativePdfDoc();

  private native boolean renderPage(Bitmap bitmap, int page, float zoomX, float zoomY);
  private native boolean renderPageWithBackground(Bitmap bitmap, int page, float zoomX, float zoomY, int expectedBackgroundBGR);
  private native boolean renderSlice(Bitmap bitmap, int page, int slice_left, int slice_top, int slice_width, int slice_height, float zoomX, float zoomY);
  private native boolean renderSliceWithBackground(Bitmap bitmap, int page, int slice_left, int slice_top, int slice_width,
                                                   int slice_height, float zoomX, float zoomY, int expectedBackgroundBGR);

  private native void setMapFilePath(String path);

    /**
     * Stops the rendering in progress, if routine is called.
     */
  private native void stopRender();

  private static native void initFields();
  private static native boolean addFontFallBack(String fontFamily, String path);
  private boolean m_isRenderAnnotation = false;
  private boolean m_isReplaceTextField = false;
  private String m_textFieldTitle = "PD_CUSTOMERINFO_0";
  private String m_textFieldText = "NOT FOR SALE. PRINTED BY NEWSHUB. ALL RIGHTS RESERVED";
  public boolean m_isUseBitmapScaleDown = false;
  public float m_bitmapScaleDownThreshold = 0.7f;
  private int mStartPageOffset = 0;
  private boolean mIsReleased;

  // Pointer to the native PDF document
  public long m_nativePdfDoc;

  static {
    try {
      System.loadLibrary("odyssey");
      initFields();
      addFallbackFonts();
      IS_SUPPORTED = true;
    } catch (Throwable e) {
      try {
        Logger.logError(e);
      } finally {
        IS_SUPPORTED = false;
      }
    }
  }

  /**
   * Declared without an initializer so the value assigned by the static block above survives;
   * static initializers run in textual order, so adding "= false" here would overwrite a
   * successful load.
   */
  private static boolean IS_SUPPORTED;

  /**
   * Registers one font file for four Adobe CJK character collections, and only when that file
   * exists in the fonts directory; otherwise no fallback is added.
   */
  private static void addFallbackFonts() {
    File folder = OfflineResourceType.pdfFontsResource.getDirectory();
    final String rootPath = folder.getAbsolutePath() + '/';
    if(new File(rootPath + "fallback/DroidSansFallback.ttf").exists()) {
      addFontFallBack("Adobe-CNS1", rootPath + "fallback/DroidSansFallback.ttf");
      addFontFallBack("Adobe-Japan1", rootPath + "fallback/DroidSansFallback.ttf");
      addFontFallBack("Adobe-GB1", rootPath + "fallback/DroidSansFallback.ttf");
      addFontFallBack("Adobe-Korea1", rootPath + "fallback/DroidSansFallback.ttf");
    }
  }

    public PdfDocument(String pdfPath, String directory)
    {
        this.mPdfPath = pdfPath;

        m_nativePdfDoc = createNativePdfDocWithPassword(pdfPath, directory, directory, OfflineResourceType.pdfFontsResource.getDirectory().getAbsolutePath() + '/');
    }

  public PdfDocument(LibraryItem issue, int encryptMethod, String key, String iv)
  {
    this(issue.getPdfFile(), issue, encryptMethod, key, iv);
  }

  public PdfDocument(File file, LibraryItem issue, int encryptMethod, String key, String iv)
  {
    mPdfPath = file.getAbsolutePath();
    try {
      // 0: plain PDF, 1: password-protected PDF, otherwise decrypted with a file key
      if (issue.state == 0) {
        m_nativePdfDoc = createNativePdfDoc(mPdfPath, OfflineResourceType.pdfFontsResource.getDirectory().getAbsolutePath() + '/');
      } else if (issue.state == 1) {
        // The password bytes are derived from the local path, key, iv and issue id; a null result
        // becomes an empty array, so an empty password is passed on instead of a null.
        byte[] decrypted = Encryption.password(issue.localPath, encryptMethod, key, iv, issue.getIssueId());
        if (decrypted == null)
          decrypted = new byte[]{};
        // Decoded with the platform default charset.
        String strPassword = new String(decrypted);
        m_nativePdfDoc = createNativePdfDocWithPassword(mPdfPath, strPassword, strPassword, OfflineResourceType.pdfFontsResource.getDirectory().getAbsolutePath() + '/');

      } else {
        // Here the decrypted bytes go to native code as a raw file key; a null result again
        // becomes an empty array.
        byte[] decrypted = Encryption.decrypt(issue.localPath, encryptMethod, key, iv);
        if (decrypted == null)
          decrypted = new byte[]{};
        m_nativePdfDoc = createNativePdfDocWithFileKey(mPdfPath, OfflineResourceType.pdfFontsResource.getDirectory().getAbsolutePath() + '/', decrypted);
      }
    } catch (Throwable e) {
      Logger.logError(e);
      AppComponent2.getInstance().errorListener.onError(new PdfException("Unable to open " + mPdfPath + " EncryptionType=" + issue.state + " title=" + issue.getTitle() + " " + e.getMessage()));
      throw e;
    }
  }

    /**
     * The flag is set and stopRender is called before the lock is taken, so a render that already
     * holds the monitor can be stopped; release then waits for that render to return before the
     * native document is freed.
     */
    public void requestRelease()
    {
	    mIsReleased = true;
	    stopRenderBitmap();
	    synchronized (this) {
	      release();
	    }
    }

  public void setBitmapScaleDown(boolean isUseBitmapScaleDown, float threshold) {
    m_isUseBitmapScaleDown = isUseBitmapScaleDown;
    m_bitmapScaleDownThreshold = threshold;
  }

    /**
     * The caller's page numbers include mStartPageOffset; for example, with an offset of 1, page 1
     * maps to native page 0.
     */
    public float getWidth(int page)
    {
	    return getPageWidth(page - mStartPageOffset);
    }

    public float getHeight(int page)
    {
	    return getPageHeight(page - mStartPageOffset);
    }

	public String getPdfPath()
	{
		return mPdfPath;
	}

    public synchronized boolean renderPageSliceToBitmap(Bitmap bitmap, int page, int slice_left, int slice_top, int slice_width, int slice_height, float zoomX, float zoomY)
    {
      // A zero handle means no native document exists, so nothing is drawn and false is returned;
      // the slice rectangle and zoom factors pass through unchanged.
      if (m_nativePdfDoc == 0) {return false;}
      return renderSlice(bitmap, page - mStartPageOffset, slice_left, slice_top, slice_width, slice_height, zoomX, zoomY);
    }

    public synchronized boolean renderPageSliceToBitmapWithBackground(Bitmap bitmap, int page, int slice_left, int slice_top, int slice_width, int slice_height, float zoomX, float zoomY, int expectedBackgroundBGR)
    {
	if(m_nativePdfDoc==0)
		return false;

      return renderSliceWithBackground(bitmap, page - mStartPageOffset, slice_left, slice_top, slice_width, slice_height, zoomX, zoomY, expectedBackgroundBGR);
    }


    public synchronized boolean renderPageToBitmap(Bitmap bitmap, int page, float zoomX, float zoomY)
    {
	if(m_nativePdfDoc==0)
		return false;

      return renderPage(bitmap, page - mStartPageOffset, zoomX, zoomY);
    }

    public synchronized boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float zoomX, float zoomY, int expectedBackgroundBGR)
    {
	if(m_nativePdfDoc==0)
		return false;
        return renderPageWithBackground(bitmap, page - mStartPageOffset, zoomX, zoomY, expectedBackgroundBGR);
    }
    public native int getPageCount();

    /**
     * The offset is read at call time, so changing it shifts every later size and render call.
     */
    public void setStartPageOffset(int offset)
    {
      mStartPageOffset = offset;
    }

    public void setIsRenderAnnotation(boolean value) {m_isRenderAnnotation = value;}
    public void setIsRenderTextField (boolean value) {m_isReplaceTextField = value;}
    public void setTextFieldTitle(String value) {m_textFieldTitle = value;}
    public void setTextFieldText (String value) {m_textFieldText = value;}

    public boolean isReleased(){ return mIsReleased; }
    /**
     * Not synchronized, so it can run while a render holds the monitor.
     */
    public void stopRenderBitmap() {stopRender();}

	public static boolean isPDFSupported()
	{
		return IS_SUPPORTED;
	}
}
