// Stand-in for android-wheel's ArrayWheelAdapter: the items of an array, shown by their toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * An index outside the array throws here, while android-wheel's ArrayWheelAdapter returns null
     * for it.
     */
    public String getItemText(int index) {
        return items[index].toString();
    }
}
