/*
 * Base class for the notice providers. newView builds a padded TextView and bindView fills it from
 * getContentSummary; each subclass supplies that summary and its own click action.
 */
package com.syrera.app.message.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

/**
 * Draws a notice message in the conversation as one line of text: its content summary.
 */
abstract class NoticeTemplate<T extends MessageContent> extends IContainerItemProvider.MessageProvider<T> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        // Converts 12dp to pixels: density 2.0 gives 24 px, and density 1.5 gives 18 px, with the
        // cast dropping any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Assumes v is the TextView made by newView, so changing the view type there also requires
     * changing this cast.
     */
    @Override
    public void bindView(View v, int position, T content, UIMessage message) {
        ((TextView) v).setText(getContentSummary(content));
    }
}
