// Stand-in for IMKit's item providers: a MessageProvider (the app's message templates) draws one content type's messages.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    /** Subclasses carry @ProviderTag(messageContent = ...) and are registered with RongIM.registerMessageTemplate. */
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** The text the conversation list and pushes show for this content. */
        public abstract CharSequence getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
