/*
 * Builds the search bar from its layout and reports two things to its host: a cancel, through
 * OnStatusChangeListener with false, and a change of space, through OnEntChangeListener. The space
 * label starts from the cached user's space name and then follows StringPair events from EventBus.
 * The view receives those events only while it is attached to a window. The loading mark starts
 * hidden and is toggled by the host.
 */
package com.galveza.component_chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.galveza.component_chat.R;
import com.galveza.component_chat.model.StringPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search bar of the address screens: the query field, a loading mark, the space being searched
 * (shown on request) and a cancel button that closes the search.
 */
public class SearchWithEntView extends LinearLayout {
    /**
     * These fields are public so the host can read and watch the query field directly; the view
     * adds no text listener of its own.
     */
    public final View searchLayout;
    public final EditText searchEdit;
    private final View loadingView;
    private final TextView entView;
    private OnStatusChangeListener statusChangeListener;
    private OnEntChangeListener entChangeListener;

    public SearchWithEntView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_view_search_with_ent, this, true);
        searchLayout = findViewById(R.id.chat_search_layout);
        searchEdit = findViewById(R.id.chat_search_edit);
        loadingView = findViewById(R.id.chat_search_loading);
        entView = findViewById(R.id.chat_search_ent);
        // With no cached user the label stays empty until a space event arrives.
        User user = (User) Cache.get("CacheKey_USER");
        entView.setText(user != null ? user.getEntName() : "");
        // Cancel only notifies the listener: clearing the field or hiding the bar is left to it,
        // and with no listener set the tap does nothing.
        findViewById(R.id.chat_search_cancel).setOnClickListener(v -> {
            if (statusChangeListener != null) {
                statusChangeListener.onStatusChange(false);
            }
        });
        hideLoading();
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * Only the label's visibility changes; its text keeps updating on space events while it is
     * hidden.
     */
    public void setEntViewStatus(boolean show) {
        entView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnEntChangeListener(OnEntChangeListener listener) {
        entChangeListener = listener;
    }

    /** A space switch elsewhere on the screen moves the search to that space. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSpaceEvent(StringPair pair) {
        // pair.first is passed on as the space id and pair.second as its name. The label changes
        // even when no listener is set.
        entView.setText(pair.second);
        if (entChangeListener != null) {
            entChangeListener.onEntChange(pair.first, pair.second);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach ties the subscription to the view's time in the window. EventBus
        // throws on a second register of the same object, and the attach/detach pairing keeps that
        // from happening. Events posted while the view is detached are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the parent's detach stops events reaching a view that is leaving
        // the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public interface OnStatusChangeListener {
        void onStatusChange(boolean status);
    }

    public interface OnEntChangeListener {
        void onEntChange(String entId, String entName);
    }
}
