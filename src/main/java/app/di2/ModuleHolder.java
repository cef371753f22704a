/*
 * Plain mutable holder grouping an AppComponent with four other dependency fields; it has no
 * behaviour.
 */
package app.di2;

public final class ModuleHolder {

  public AppComponent appComponent;
  public NavigationModule moduleB;
  public f7.s0_2 storage;
  public AppModule settings;
  public ContextModule moduleA;

}
