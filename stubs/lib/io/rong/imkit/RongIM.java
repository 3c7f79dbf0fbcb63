// Stand-in for IMKit's RongIM: connects this process to RongCloudStub as one user, keeps the listeners, providers and
// templates the app sets, and calls them on the main thread.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongCloudStub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static RongIM instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RongIMClientWrapper client = new RongIMClientWrapper();
    private final List<Runnable> viewers = new ArrayList<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();
    /** The connected user, and the user still signed in for pushes after a disconnect. */
    private String userId;
    private String pushUserId;
    private UserInfo currentUserInfo;
    private boolean attachUserInfo;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    ConversationBehaviorListener conversationBehaviorListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    LocationProvider locationProvider;
    private OnSendMessageListener sendMessageListener;
    private OnReceiveUnreadCountChangedListener unreadListener;
    private Conversation.ConversationType[] unreadTypes;
    private RongIMClient.OnReceivePushMessageListener pushListener;
    RongIMClient.OnReceiveMessageListener receiveListener;
    RongIMClient.ConnectionStatusListener statusListener;
    InputProvider.MainInputProvider primaryInputProvider;

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String message);
        }
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface OnSendMessageListener {
        /** Returns the message to send, or null to drop it. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
        if (instance == null) {
            instance = new RongIM();
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Signs in with a token RongCloudStub knows; an unknown one goes to onTokenIncorrect. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        // The token is checked against RongCloudStub in this process. The callback's onError is
        // never called, unlike the real connect, which reports network and server errors there.
        final String user = RongCloudStub.userOf(token);
        instance.main.post(() -> {
            if (user == null) {
                callback.onTokenIncorrect();
                return;
            }
            instance.userId = user;
            instance.pushUserId = user;
            callback.onSuccess(user);
            instance.status(ConnectionStatus.CONNECTED);
            instance.takeInbox();
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = cache;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.conversationBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        instance.locationProvider = provider;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        instance.conversationListBehaviorListener = listener;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        instance.pushListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongCloudStub.registerMessageType(type);
    }

    /** The template draws the content type named by its @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> template) {
        ProviderTag tag = template.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(template.getClass().getName() + " has no @ProviderTag");
        }
        instance.templates.put(tag.messageContent(), template);
    }

    public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
        instance.primaryInputProvider = provider;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** When set, sent contents carry the current user's info. */
    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    /** The listener hears the total unread count of these conversation types on every change. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = types;
        changed();
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    public void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
        userInfoCache.put(info.getUserId(), info);
    }

    /** Stores a user's info fetched later than the provider was asked, and redraws. */
    public void refreshUserInfoCache(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
        changed();
    }

    /** Ends the connection; pushes still come until logout. */
    public void disconnect() {
        if (userId != null) {
            userId = null;
            main.post(() -> status(ConnectionStatus.DISCONNECTED));
        }
    }

    public void logout() {
        disconnect();
        pushUserId = null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Opens ConversationActivity on rong://<package>/conversation/<type>?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri, context, ConversationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends as the connected user (FAILED when not connected); the send listener hears onSend and onSent. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (attachUserInfo && currentUserInfo != null && content.getUserInfo() == null) {
            content.setUserInfo(currentUserInfo);
        }
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null && (message = sendMessageListener.onSend(message)) == null) {
            return;
        }
        if (userId == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
        } else {
            RongCloudStub.send(userId, message);
        }
        final Message sent = message;
        // onSent always gets a null error code, even for a FAILED message, while IMKit passes the
        // SentMessageErrorCode of a failed send.
        main.post(() -> {
            if (sendMessageListener != null) {
                sendMessageListener.onSent(sent, null);
            }
        });
        changed();
    }

    /** Called by RongCloudStub (any thread) for each message userId receives. */
    public static void dispatch(final String userId, final Message message) {
        final RongIM im = instance;
        if (im != null) {
            im.main.post(() -> im.received(userId, message));
        }
    }

    private void received(String to, Message message) {
        if (to.equals(userId)) {
            takeInbox();
        } else if (to.equals(pushUserId) && pushListener != null) {
            String sender = nameOf(message);
            pushListener.onReceivePushMessage(new PushNotificationMessage(String.valueOf(summaryOf(message)), sender,
                    message.getObjectName(), message.getTargetId(), sender));
        }
    }

    /** Hands the connected user's messages not taken yet (those that came while away too) to the receive listener. */
    private void takeInbox() {
        List<Message> messages = RongCloudStub.takeInbox(userId);
        for (int i = 0; i < messages.size(); i++) {
            if (receiveListener != null) {
                receiveListener.onReceived(messages.get(i), messages.size() - 1 - i);
            }
        }
        changed();
    }

    private void status(ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
        changed();
    }

    boolean clearUnread(Conversation.ConversationType type, String targetId) {
        if (userId == null) {
            return false;
        }
        if (RongCloudStub.clearUnread(userId, type, targetId)) {
            changed();
        }
        return true;
    }

    /** After any change: the unread listener hears the new total and the open kit views redraw. */
    private void changed() {
        main.post(() -> {
            if (unreadListener != null && userId != null) {
                unreadListener.onMessageIncreased(RongCloudStub.getUnreadCount(userId, unreadTypes));
            }
            for (Runnable viewer : new ArrayList<>(viewers)) {
                viewer.run();
            }
        });
    }

    /** A kit view that redraws itself after each change while shown. */
    public void addViewer(Runnable viewer) {
        viewers.add(viewer);
    }

    public void removeViewer(Runnable viewer) {
        viewers.remove(viewer);
    }

    public List<Conversation> getConversationList() {
        return userId == null ? Collections.<Conversation>emptyList() : RongCloudStub.getConversationList(userId);
    }

    List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        return userId == null ? Collections.<Message>emptyList() : RongCloudStub.getMessages(userId, type, targetId);
    }

    boolean hasExtension(Conversation.ConversationType type, Class<?> providerClass) {
        InputProvider.ExtendProvider[] providers = extendProviders.get(type);
        if (providers != null) {
            for (InputProvider.ExtendProvider p : providers) {
                if (providerClass.isInstance(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    UserInfo userInfoOf(String id) {
        UserInfo info = userInfoCache.get(id);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(id, info);
            }
        }
        return info;
    }

    /** A user's name, or the id while unknown. */
    public String titleOf(String id) {
        UserInfo info = userInfoOf(id);
        return info != null && info.getName() != null ? info.getName() : id;
    }

    String nameOf(Message message) {
        UserInfo info = message.getContent().getUserInfo();
        return info != null && info.getName() != null ? info.getName() : titleOf(message.getSenderUserId());
    }

    /** The registered template's summary, a text's content, else the object name in brackets. */
    @SuppressWarnings("unchecked")
    public CharSequence summaryOf(Message message) {
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider<MessageContent> template =
                (IContainerItemProvider.MessageProvider<MessageContent>) templates.get(content.getClass());
        if (template != null) {
            return template.getContentSummary(content);
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "[" + message.getObjectName() + "]";
    }

    public void openConversation(Context context, View view, Conversation conversation) {
        if (conversationListBehaviorListener == null
                || !conversationListBehaviorListener.onConversationClick(context, view, new UIConversation(conversation))) {
            startConversation(context, conversation.getConversationType(), conversation.getTargetId(),
                    titleOf(conversation.getTargetId()));
        }
    }

    public boolean longClickConversation(Context context, View view, Conversation conversation) {
        return conversationListBehaviorListener != null
                && conversationListBehaviorListener.onConversationLongClick(context, view, new UIConversation(conversation));
    }
}
