// Stand-in for the RongCloud IM server: the tokens it knows, each user's conversations kept in memory, and the message wire.
package io.rong.imlib;

import io.rong.imkit.RongIM;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The control side for the stand-in server and tests: register(token, userId) makes a token sign in,
 * deliver(userId, message) pushes a message to a user. The app side (RongIM) connects, sends and reads here.
 */
public final class RongCloudStub {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    /** userId -> "TYPE/targetId" -> that user's copy of the conversation */
    private static final Map<String, Map<String, Box>> stores = new HashMap<>();
    /** userId -> received messages that user's app has not taken yet */
    private static final Map<String, List<Message>> inboxes = new HashMap<>();
    private static int lastMessageId;

    private static final class Box {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;

        Box(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(RichContentMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(PublicServiceRichContentMessage.class);
        registerMessageType(PublicServiceMultiRichContentMessage.class);
        registerMessageType(RealTimeLocationStartMessage.class);
    }

    private RongCloudStub() {
    }

    /** Makes token sign in as userId, as the app server does when it hands a user an IM token. */
    public static synchronized void register(String token, String userId) {
        tokens.put(token, userId);
    }

    /** The user a token signs in as; null for an unknown or empty token. */
    public static synchronized String userOf(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    /** Lets messages of this content type (by its @MessageTag name) travel. */
    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        types.put(tagOf(type).value(), type);
    }

    private static MessageTag tagOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        return tag;
    }

    /**
     * Server push: userId receives message. Its targetId names the conversation as userId sees it (for a
     * private chat the sender, for notices e.g. a system account); the sender defaults to that targetId.
     * The user's app gets it now when connected in this process, else as a push when still signed in, and at its
     * next connect.
     */
    public static void deliver(String userId, Message message) {
        receive(userId, message, message.getTargetId());
    }

    /** userId sends message: it is kept in the sender's conversation and a private chat's target receives it. */
    public static void send(String userId, Message message) {
        message.setSenderUserId(userId);
        store(userId, message, Message.SentStatus.SENT);
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            receive(message.getTargetId(), message, userId);
        }
    }

    private static void receive(String userId, Message message, String targetId) {
        Message copy = Message.obtain(targetId, message.getConversationType(), decode(message));
        copy.setSenderUserId(message.getSenderUserId() != null ? message.getSenderUserId() : targetId);
        copy.setSentTime(message.getSentTime());
        copy.setExtra(message.getExtra());
        store(userId, copy, Message.SentStatus.RECEIVED);
        synchronized (RongCloudStub.class) {
            List<Message> inbox = inboxes.get(userId);
            if (inbox == null) {
                inbox = new ArrayList<>();
                inboxes.put(userId, inbox);
            }
            inbox.add(copy);
        }
        RongIM.dispatch(userId, copy);
    }

    /** The messages userId received that its app has not taken yet, oldest first; each is handed out once. */
    public static synchronized List<Message> takeInbox(String userId) {
        List<Message> inbox = inboxes.remove(userId);
        return inbox == null ? new ArrayList<Message>() : inbox;
    }

    /** The receiver's own content: encoded, then decoded by the registered type's (byte[]) constructor. */
    private static MessageContent decode(Message message) {
        Class<? extends MessageContent> type;
        synchronized (RongCloudStub.class) {
            type = types.get(message.getObjectName());
        }
        if (type == null) {
            throw new IllegalStateException("message type not registered: " + message.getObjectName());
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) message.getContent().encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void store(String userId, Message message, Message.SentStatus status) {
        message.setSentStatus(status);
        message.setMessageId(++lastMessageId);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        int flag = tagOf(message.getContent().getClass()).flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Box box = box(userId, message.getConversationType(), message.getTargetId(), true);
        box.messages.add(message);
        if (status == Message.SentStatus.RECEIVED && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            box.unread++;
        }
    }

    private static Box box(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Box> boxes = stores.get(userId);
        if (boxes == null && create) {
            boxes = new HashMap<>();
            stores.put(userId, boxes);
        }
        String key = type + "/" + targetId;
        Box box = boxes == null ? null : boxes.get(key);
        if (box == null && create) {
            box = new Box(type, targetId);
            boxes.put(key, box);
        }
        return box;
    }

    /** userId's conversations, the latest message first. */
    public static synchronized List<Conversation> getConversationList(String userId) {
        List<Conversation> list = new ArrayList<>();
        Map<String, Box> boxes = stores.get(userId);
        if (boxes != null) {
            for (Box b : boxes.values()) {
                list.add(new Conversation(b.type, b.targetId, b.messages.get(b.messages.size() - 1), b.unread));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        return list;
    }

    /** The messages of one of userId's conversations, oldest first. */
    public static synchronized List<Message> getMessages(String userId, Conversation.ConversationType type, String targetId) {
        Box box = box(userId, type, targetId, false);
        return box == null ? new ArrayList<Message>() : new ArrayList<>(box.messages);
    }

    /** Marks a conversation read; true when it had unread messages. */
    public static synchronized boolean clearUnread(String userId, Conversation.ConversationType type, String targetId) {
        Box box = box(userId, type, targetId, false);
        if (box == null || box.unread == 0) {
            return false;
        }
        box.unread = 0;
        return true;
    }

    /** userId's unread messages in conversations of the given types. */
    public static synchronized int getUnreadCount(String userId, Conversation.ConversationType... types) {
        int count = 0;
        Map<String, Box> boxes = stores.get(userId);
        if (boxes != null) {
            for (Box b : boxes.values()) {
                if (Arrays.asList(types).contains(b.type)) {
                    count += b.unread;
                }
            }
        }
        return count;
    }
}
