/*
 * Mutable holder pairing a long offset with a text label.
 */
package app.bookmark;

public final class PageMark
{
  public long offset;
  public String label;

  public PageMark(long offset, String label)
  {
    this.offset = offset;
    this.label = label;
  }
}
