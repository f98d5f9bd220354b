/*
 * Caches item views by list position and keeps a selection flag for each position. addListItem
 * registers a position and resets its flag to false. The view lookups fold large positions through
 * getCalculatorPosition. clearListItem empties all three collections.
 */
package malaysia.skn.sk.sknproject.ui.Holder;

import android.view.View;

import java.util.HashSet;
import java.util.WeakHashMap;

public class GListHolder {

    private int MAX_HOLDER = 30;

    WeakHashMap<Integer, View> holderMap = new WeakHashMap<>();
    WeakHashMap<Integer, Boolean> holdSelectMap = new WeakHashMap<>();
    // Keeps the selection keys strongly reachable so their entries stay in holdSelectMap.
    private final HashSet<Integer> holdSelectKeys = new HashSet<>();

    /**
     * Folds positions at or above MAX_HOLDER onto 0 to 29. For example, 45 % 30 gives 15, so a
     * lookup for 45 returns the view stored for 15.
     */
    private int getCalculatorPosition(int position) {
        if (position < MAX_HOLDER)
            return position;
        else {
            return position % MAX_HOLDER;
        }
    }

    public void clearListItem() {
        holderMap.clear();
        holdSelectMap.clear();
        holdSelectKeys.clear();
    }

    public void addListItem(int position, View view) {
        // Views for positions 30 and above are not stored, but their selection entry is still
        // created below.
        if (position < MAX_HOLDER)
            holderMap.put(position, view);

        Integer key = position;
        holdSelectMap.put(key, false);
        holdSelectKeys.add(key);
    }

    public boolean hasItemView(int position) {
        return holderMap.containsKey(getCalculatorPosition(position));
    }

    public View getItemView(int position) {
        if (hasItemView(position))
            return holderMap.get(getCalculatorPosition(position));
        else
            return null;
    }

    public View getItemLayoutToChild(int position, int id) {
        if (hasItemView(position)) {
            return holderMap.get(getCalculatorPosition(position)).findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * Positions never passed to addListItem are ignored, so a flag cannot be set before the
     * position is registered.
     */
    public void setListItemSelect(int position, boolean ok) {
        if (holdSelectMap.containsKey(position))
            holdSelectMap.put(position, ok);
    }

    public boolean getListItemSelect(int position) {
        if (holdSelectMap.containsKey(position))
            return holdSelectMap.get(position);
        else
            return false;
    }
}
