package app.pdf;

import app.article5.Page;

import pdf.PdfDocumentController;

import java.util.Objects;

/**
 * Cache key for a PDF page thumbnail; fitWidth is always false from this constructor.
 */
public final class PdfLoadKey {
    public final PdfDocumentController pdfSource;
    public final Page pageSource;
    public final boolean fitWidth;
    public final boolean fitHeight;

    public PdfLoadKey(PdfDocumentController pdfSource, Page page, boolean fitHeight) {
        this.pdfSource = pdfSource;
        this.pageSource = page;
        this.fitWidth = false;
        this.fitHeight = fitHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PdfLoadKey) {
            PdfLoadKey key = (PdfLoadKey) o;
            Page other = key.pageSource;
            // Two keys match only when both pages have an item; with a null item a key
            // equals only itself.
            boolean samePage = other != null
                    && pageSource.number == other.number
                    && pageSource.item != null
                    && other.item != null
                    && pageSource.item.getId() == other.item.getId();
            return samePage &&
                    fitWidth == key.fitWidth &&
                    fitHeight == key.fitHeight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The hash uses the page number and item id, the same values equals compares.
        result = 31 * result + Objects.hashCode(pageSource.number);
        result = 31 * result + 2;
        result = 31 * result + (fitWidth ? 1 : 0);
        result = 31 * result + (fitHeight ? 1 : 0);
        result = 31 * result + (pageSource.item != null ? Objects.hashCode(pageSource.item.getId()) : 0);
        return result;
    }
}
