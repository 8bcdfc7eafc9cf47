/*
 * Backs a spinner with a list the caller can replace. Count, items and positions come from the
 * target field rather than from ArrayAdapter's own storage, and updateItems swaps that field and
 * redraws. Drop-down rows use the platform's simple spinner drop-down layout.
 */
package app.norranor.lib.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    List<T> target;

    public SpinnerAdapter(@NonNull Context context, int resource, @NonNull List<T> target) {
        super(context, resource, target);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.target = target;
    }

    @Override
    public int getCount() {
        return target.size();
    }

    @Override
    public T getItem(int position) {
        return target.get(position);
    }

    @Override
    public int getPosition(T item) {
        return target.indexOf(item);
    }

    /**
     * Keeps the new list by reference, and only the overridden methods read it.
     */
    public void updateItems(List<T> target) {
        this.target = target;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which stand for other items once updateItems swaps the list.
        return false;
    }
}
