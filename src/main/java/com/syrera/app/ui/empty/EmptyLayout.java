/*
 * Builds its three child views in code and keeps everything in one state value. setErrorType uses
 * that state to choose the spinner or icon and the text. onClick reads the same state to decide
 * what a tap does. Callers move the state between loading, error, no data, hidden and not logged
 * in; the layout itself only ever sets loading, in its constructor. The no-data text is stored
 * separately, so it can be changed before that state is shown or while it is showing.
 */
package com.syrera.app.ui.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrera.app.util.Navigator;

/**
 * Covers a page while it loads, after a failed load or when there is nothing to show. A tap in
 * the error and no-data states goes to the layout click listener; in the not-logged-in state it
 * opens login.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * State codes for setErrorType. A value not listed in its switch only sets visibility and
     * keeps the previous icon and text.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NO_LOGIN = 6;

    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    /**
     * Starts as loading to match the constructor, so taps are ignored until a caller changes the
     * state.
     */
    private int errorState = NETWORK_LOADING;
    private String noDataContent = "暂无数据";
    private View.OnClickListener listener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so this 16 is a fixed pixel gap between the icon and the text.
        message.setPadding(0, 16, 0, 0);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole layout is the click target, so a tap anywhere on it goes through onClick.
        setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    public int getErrorState() {
        return errorState;
    }

    public void setErrorType(int type) {
        errorState = type;
        // HIDE_LAYOUT removes the view from layout with GONE; every other state shows it.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        // Loading shows only the spinner and the text; every other state shows the icon instead of
        // the spinner.
        progress.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        image.setVisibility(type == NETWORK_LOADING ? GONE : VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                image.setImageResource(android.R.drawable.ic_dialog_alert);
                message.setText("加载失败,点击重试");
                break;
            case NETWORK_LOADING:
                message.setText("加载中...");
                break;
            case NODATA:
                image.setImageResource(android.R.drawable.ic_dialog_info);
                // Uses the text from the last setNoDataContent call, or the default if it was
                // never called.
                message.setText(noDataContent);
                break;
            case NO_LOGIN:
                image.setImageResource(android.R.drawable.ic_dialog_info);
                message.setText("请先登录");
                break;
            default:
                break;
        }
    }

    public void setNoDataContent(String content) {
        noDataContent = content;
        // The new text is always stored for later NODATA states, and it is shown at once only if
        // NODATA is showing now.
        if (errorState == NODATA) {
            message.setText(content);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // NO_LOGIN opens login and never reaches the listener, and loading ignores taps.
        // HIDE_LAYOUT is GONE and gets no taps. Error and no-data taps do nothing when no listener
        // is set.
        if (errorState == NO_LOGIN) {
            Navigator.showLogin(getContext());
        } else if (errorState != NETWORK_LOADING && listener != null) {
            listener.onClick(v);
        }
    }
}
