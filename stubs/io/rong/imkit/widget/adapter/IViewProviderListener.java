// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): clicks on a list row's views.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {

    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
