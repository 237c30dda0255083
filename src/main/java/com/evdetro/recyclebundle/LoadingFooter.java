/*
 * Builds a horizontal row of a small progress spinner and a text line, and shows or hides them
 * according to one of four states. setState is the only place that maps a state to what is shown.
 * setTexts re-applies the current state, so a changed text appears at once. The constructor
 * creates both child views before its first setState call, because setState uses them.
 */
package com.evdetro.recyclebundle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row under a list that tells whether more rows are loading, the last load failed, or the
 * list has ended.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        /** Nothing to tell: the footer is blank. */
        Normal,
        /** Every row is shown. */
        TheEnd,
        /** The next page is being fetched. */
        Loading,
        /** The last fetch failed; a click may retry it. */
        NetWorkError
    }

    /**
     * setTexts re-runs setState with this value, so it must always hold the state last shown.
     */
    private State mState = State.Normal;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    /**
     * These are the defaults; setTexts replaces each one only when its argument is non-null.
     */
    private String mLoadingText = "正在加载...";
    private String mNetworkErrorText = "网络不给力，点击重试";
    private String mEndText = "没有更多了";

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp is converted to pixels for this screen's density, so a density of 2.0 gives 24 px.
        // The text's left padding is half of this value.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setPadding(pad / 2, 0, 0, 0);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mTextView);
        // The row starts blank, with both the spinner and the text gone.
        setState(State.Normal);
    }

    /** Texts for the loading, network error and end states; a null keeps the one set before. */
    public void setTexts(String loadingText, String networkErrorText, String endText) {
        if (loadingText != null) mLoadingText = loadingText;
        if (networkErrorText != null) mNetworkErrorText = networkErrorText;
        if (endText != null) mEndText = endText;
        // Re-shows the current state, so a new text takes effect without a separate setState call.
        setState(mState);
    }

    public void setEndText(String endText) {
        setTexts(null, null, endText);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // Only Loading shows the spinner. Normal also hides the text, which leaves only the
        // padding visible.
        switch (state) {
            case Loading:
                mProgressBar.setVisibility(VISIBLE);
                showText(mLoadingText);
                break;
            case NetWorkError:
                mProgressBar.setVisibility(GONE);
                showText(mNetworkErrorText);
                break;
            case TheEnd:
                mProgressBar.setVisibility(GONE);
                showText(mEndText);
                break;
            default:
                mProgressBar.setVisibility(GONE);
                // The text is cleared as well as hidden, so a later state always shows fresh
                // content set by showText.
                mTextView.setText(null);
                mTextView.setVisibility(GONE);
                break;
        }
    }

    public TextView getTextView() {
        return mTextView;
    }

    private void showText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(View.VISIBLE);
    }
}
