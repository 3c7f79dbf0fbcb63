// Stand-in for the IMKit conversation list: the connected user's conversations, latest first, each with its title,
// unread count and latest message.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements Runnable {
    private final List<Conversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getActivity());
                text.setPadding(24, 16, 24, 16);
                Conversation c = conversations.get(position);
                RongIM im = RongIM.getInstance();
                text.setText(im.titleOf(c.getTargetId())
                        + (c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "")
                        + "\n" + im.summaryOf(c.getLatestMessage()));
                return text;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                RongIM.getInstance().openConversation(getActivity(), view, conversations.get(position)));
        // Rows are plain text without portraits, so the portrait click and long-click callbacks
        // are never called, unlike IMKit's list.
        list.setOnItemLongClickListener((parent, view, position, id) ->
                RongIM.getInstance().longClickConversation(getActivity(), view, conversations.get(position)));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addViewer(this);
        run();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeViewer(this);
        super.onPause();
    }

    @Override
    public void run() {
        conversations.clear();
        conversations.addAll(RongIM.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
    }
}
