/*
 * Mutable description of one menu row that MenuAdapter reads when binding. type picks header (1),
 * divider (2) or regular row (anything else), and the other fields fill and wire the row. Every
 * constructor starts the item enabled, not activated and not highlighted.
 */
package app.menu;

import android.view.View;

public class MenuItem2 {

    public String title;
    public int type;
    public int iconId;
    public int tint;
    public int backgroundRes;
    /**
     * 0 means MenuAdapter falls back to its itemLayoutId.
     */
    public int layoutId;
    /**
     * When set, it binds the row view itself and MenuAdapter skips icon, title and subtitle
     * binding.
     */
    public ViewClickListener clickListener;
    public IndexListener indexListener;
    /**
     * When set, clicking the row runs this action, replacing any index listener.
     */
    public MenuAction action;
    public String subtitle;
    public Object tag;
    public boolean activated;
    public String contentDescription;
    public boolean enabled;
    public boolean highlighted;

    public MenuItem2() {
        activated = false;
        enabled = true;
        highlighted = false;
    }

    public MenuItem2(int type, int iconId, String title, String subtitle, IndexListener indexListener) {
        activated = false;
        enabled = true;
        highlighted = false;
        this.type = type;
        this.iconId = iconId;
        this.title = title;
        this.subtitle = subtitle;
        this.indexListener = indexListener;
    }

    public MenuItem2(int iconId, String title, String subtitle, boolean activated, IndexListener indexListener) {
        // Builds a regular row (type 0) that can start activated.
        this(0, iconId, title, subtitle, indexListener);
        this.activated = activated;
    }

    public MenuItem2(int iconId, String title, MenuAction action) {
        activated = false;
        enabled = true;
        highlighted = false;
        type = 0;
        this.iconId = iconId;
        this.title = title;
        this.action = action;
    }

    public interface IndexListener {
        void onSelected(int index);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }
}
