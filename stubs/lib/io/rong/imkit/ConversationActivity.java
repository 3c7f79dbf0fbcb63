// Stand-in for the IMKit conversation screen: one conversation's messages (drawn by the registered templates), a text box
// with a send button, and a location button when the location plug-in is set.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Opened on rong://<package>/conversation/<type>?targetId=..&title=.. (RongIM.startConversation). */
public class ConversationActivity extends Activity implements Runnable {
    private RongIM im;
    private Conversation.ConversationType type;
    private String targetId;
    private List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        im = RongIM.getInstance();
        Uri data = getIntent().getData();
        type = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        targetId = data.getQueryParameter("targetId");
        String title = data.getQueryParameter("title");
        setTitle(title != null ? title : im.titleOf(targetId));

        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return messageView(position, parent);
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onMessageClick(view, position));
        // Only message clicks and long clicks reach the behavior listener here. Portrait and link
        // callbacks are never called, unlike IMKit, which calls them on taps on avatars and links.
        list.setOnItemLongClickListener((parent, view, position, id) -> im.conversationBehaviorListener != null
                && im.conversationBehaviorListener.onMessageLongClick(this, view, messages.get(position)));

        LinearLayout bar = new LinearLayout(this);
        // The primary input provider is only null-checked and never called, and only a text box is
        // offered. IMKit's input bar also offers voice and extension plug-ins.
        if (im.primaryInputProvider != null) {
            final EditText input = new EditText(this);
            bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(this);
            send.setText("发送");
            send.setOnClickListener(v -> {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    im.sendMessage(type, targetId, TextMessage.obtain(text));
                    input.setText("");
                }
            });
            bar.addView(send);
        }
        // Of the extension providers set for this type, only a LocationInputProvider gets a
        // button; the rest are never shown, while IMKit lists them all in its plug-in panel.
        if (im.locationProvider != null && im.hasExtension(type, LocationInputProvider.class)) {
            Button location = new Button(this);
            location.setText("位置");
            location.setOnClickListener(v -> im.locationProvider.onStartLocation(this, new RongIM.LocationProvider.LocationCallback() {
                @Override
                public void onSuccess(LocationMessage message) {
                    im.sendMessage(type, targetId, message);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(ConversationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }));
            bar.addView(location);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    @SuppressWarnings("unchecked")
    private IContainerItemProvider.MessageProvider<MessageContent> templateOf(Message message) {
        return (IContainerItemProvider.MessageProvider<MessageContent>) im.templates.get(message.getContent().getClass());
    }

    private View messageView(int position, ViewGroup parent) {
        Message message = messages.get(position);
        IContainerItemProvider.MessageProvider<MessageContent> template = templateOf(message);
        if (template != null) {
            View view = template.newView(this, parent);
            template.bindView(view, position, message.getContent(), new UIMessage(message));
            return view;
        }
        TextView text = new TextView(this);
        text.setPadding(24, 16, 24, 16);
        text.setText(im.nameOf(message) + ": " + im.summaryOf(message)
                + (message.getSentStatus() == Message.SentStatus.FAILED ? " (!)" : ""));
        return text;
    }

    /** The app's listener first; when it leaves the click, the message's template handles it. */
    private void onMessageClick(View view, int position) {
        Message message = messages.get(position);
        if (im.conversationBehaviorListener != null && im.conversationBehaviorListener.onMessageClick(this, view, message)) {
            return;
        }
        IContainerItemProvider.MessageProvider<MessageContent> template = templateOf(message);
        if (template != null) {
            template.onItemClick(view, position, message.getContent(), new UIMessage(message));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        im.addViewer(this);
        run();
    }

    @Override
    protected void onPause() {
        im.removeViewer(this);
        super.onPause();
    }

    /** Shows the conversation's messages and marks it read. */
    @Override
    public void run() {
        messages = im.getMessages(type, targetId);
        adapter.notifyDataSetChanged();
        im.getRongIMClient().clearMessagesUnreadStatus(type, targetId);
    }
}
