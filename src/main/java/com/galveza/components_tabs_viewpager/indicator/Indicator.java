/*
 * A strip of views made by an adapter, with optional selection. IndicatorAdapter keeps a list of
 * Runnable observers that indicators register, so notifyDataSetChanged makes every attached
 * indicator rebuild.
 */
package com.galveza.components_tabs_viewpager.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of item views made by an adapter.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /** Told when an item is picked (by a click or setCurrentItem). */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Indicators that mark a selected item override these three. */
    default void setOnItemSelectListener(OnItemSelectedListener listener) {
    }

    /**
     * Indicators without selection ignore this call, and getItemView returns null for them.
     */
    default void setCurrentItem(int item) {
    }

    default View getItemView(int item) {
        return null;
    }

    /** Makes the item views; the indicator rebuilds them on notifyDataSetChanged. */
    abstract class IndicatorAdapter {

        /**
         * Only code in this package can add or remove observers, because the register methods are
         * package-private.
         */
        private final List<Runnable> observers = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup container);

        public void notifyDataSetChanged() {
            // Iterates over a copy, so an observer that registers or unregisters during the call
            // does not break the loop.
            for (Runnable observer : new ArrayList<>(observers)) {
                observer.run();
            }
        }

        void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        void unregisterObserver(Runnable observer) {
            // Removes only the first matching entry, so a Runnable registered twice stays
            // registered once.
            observers.remove(observer);
        }
    }
}
