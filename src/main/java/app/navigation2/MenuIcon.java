/*
 * Immutable pair of two int values, icon and iconSelected. Equality and hashing use both fields,
 * so equal pairs act as one key in hash-based collections.
 */
package app.navigation2;

import org.jetbrains.annotations.NotNull;

public final class MenuIcon {

    public final int icon;

    public final int iconSelected;

    public MenuIcon(int icon, int iconSelected) {
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    @Override
    @NotNull
    public final String toString() {
        return "MenuIcon(icon=" + this.icon + ", iconSelected=" + this.iconSelected + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuIcon)) {
            return false;
        }
        
        MenuIcon menuIcon = (MenuIcon) other;
        
        if (this.icon != menuIcon.icon) {
            return false;
        }
        
        if (this.iconSelected != menuIcon.iconSelected) {
            return false;
        }
        
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the result is 31*icon + iconSelected; e.g.
        // icon=2 and iconSelected=5 give 31*0+2 = 2, then 31*2+5 = 67.
        int dest = 0;
        dest = 31 * dest + Integer.hashCode(this.icon);
        dest = 31 * dest + Integer.hashCode(this.iconSelected);
        return dest;
    }


}
