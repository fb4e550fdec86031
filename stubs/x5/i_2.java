package x5;

import java.util.ArrayList;
import java.util.List;

/**
 * A small stand-in for the tooltip library, which is not served: the manager that shows tooltips
 * as plain bubbles and dismisses them again. Only the members the viewers call.
 */
public class i_2 {
    private final List<d_2> shown = new ArrayList<>();

    /**
     * Shows the tip: its bubble is added beside its anchor inside its root.
     */
    public void c(d_2 tip) {
        tip.show();
        shown.add(tip);
    }

    /**
     * Dismisses every tip this manager has shown.
     */
    public void b() {
        for (d_2 tip : shown) {
            tip.dismiss();
        }
        shown.clear();
    }
}
