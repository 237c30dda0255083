/*
 * Callback contract for list item events, reported by adapter position, or by data item of type D
 * for operate clicks.
 */
package com.galveza.flowbase.adapter.listener;

import android.view.View;

import com.galveza.flowbase.model.Operate;

public interface OnItemListener<D> {
    void onItemClick(int position);

    void onItemCheck(int position);

    void onItemUrge(View view, int position);

    void onItemOperateClick(D data, Operate operate);

    void onItemMoreOperateClick(View view, int position);
}
