package com.tomergoldst.tooltips;

import java.util.ArrayList;
import java.util.List;

/**
 * A small stand-in for the tooltip library, which is not served: the manager that shows tooltips
 * as plain bubbles and dismisses them again. Only the members the viewers call.
 */
public class ToolTipsManager {
    private final List<ToolTip> shown = new ArrayList<>();

    /**
     * Shows the tip: its bubble is added beside its anchor inside its root.
     */
    public void show(ToolTip tip) {
        tip.show();
        shown.add(tip);
    }

    /**
     * Dismisses every tip this manager has shown.
     */
    public void dismissAll() {
        for (ToolTip tip : shown) {
            tip.dismiss();
        }
        shown.clear();
    }
}
