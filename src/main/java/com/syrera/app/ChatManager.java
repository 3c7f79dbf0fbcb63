/*
 * Connects the RongIM chat SDK to the rest of the app as one long-lived singleton that registers
 * itself for most SDK callbacks. init(context) must run once before getInstance() returns anything
 * but null, and initInputAndListeners() separately adds the message and connection listeners and
 * the private-chat input bar. Incoming custom operation messages are written to the local Friend,
 * FriendOperation and Notice stores and raise red dots, while clicks on conversations, messages
 * and portraits are routed to app pages through Navigator or explicit intents. Push messages
 * become system notifications built here, and AppContext is the shared state read and written
 * throughout: login uid, unread count, connection flag and location callback.
 */
package com.syrera.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.syrera.app.api.ServerApi;
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.FriendOperation;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Notice;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.cache.RedDotCache;
import com.syrera.app.message.DisputeOperationMessage;
import com.syrera.app.message.FriendOperationMessage;
import com.syrera.app.message.RewardOperationMessage;
import com.syrera.app.message.SystemMessage;
import com.syrera.app.message.WalletOperationMessage;
import com.syrera.app.message.template.DisputeNoticeTemplate;
import com.syrera.app.message.template.FriendNoticeTemplate;
import com.syrera.app.message.template.RewardNoticeTemplate;
import com.syrera.app.message.template.SystemNoticeTemplate;
import com.syrera.app.message.template.WalletNoticeTemplate;
import com.syrera.app.ui.BaiduLocationActivity;
import com.syrera.app.ui.IMPhotoActivity;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.UserCenterActivity;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imkit.widget.provider.VoIPInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

/**
 * 整个聊天功能的逻辑管理类
 */
public final class ChatManager implements RongIM.LocationProvider, RongIM.UserInfoProvider, RongIM
        .ConversationBehaviorListener, RongIMClient.ConnectionStatusListener, RongIM
        .OnReceiveUnreadCountChangedListener, RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener, RongIMClient.OnReceivePushMessageListener, Handler.Callback,
        RongIM.ConversationListBehaviorListener {

    private static final String TAG = ChatManager.class.getSimpleName();

    /**
     * The Context passed to init. Because the singleton lives in a static field it is held for the
     * whole process, and it is used for the unread-count broadcast and for notification intents.
     */
    private Context context;
    /**
     * Built with this object as its Callback on the thread that runs the constructor, so that
     * thread must have a Looper or the Handler constructor throws. handleMessage below returns
     * false for every message.
     */
    private Handler handler;
    /**
     * Stays null until init() runs. After that it is never replaced.
     */
    private static ChatManager instance;

    /**
     * 单例模式 初始化
     *
     * @param context
     */
    private ChatManager(Context context) {
        // The context is stored first. initRongIM then registers this still-constructing object
        // with the SDK, and the handler is created last.
        this.context = context;
        initRongIM();
        handler = new Handler(this);
    }

    /**
     * 获得静态对象
     *
     * @return
     */
    public static ChatManager getInstance() {
        // Returns null until init() has been called, so every caller depends on init having run
        // earlier, typically at application start.
        return instance;
    }

    /**
     * Double-checked creation of the singleton. Only the context from the first successful call is
     * kept; later calls with a different context change nothing.
     */
    public static void init(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager(context);
                }
            }
        }
    }

    /**
     * 初始化融云IM相关设置 用户信息、会话页面、点击事件
     */
    private void initRongIM() {
        // Makes getUserInfo below the SDK's source for names and avatars. The conversation and
        // list listeners route clicks to the onConversation* and onMessage* methods, and the
        // location provider sends location requests to onStartLocation.
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者
        RongIM.setConversationBehaviorListener(this);//设置会话窗口行为事件监听器
        RongIM.setLocationProvider(this);//设置地理位置提供者
        RongIM.setConversationListBehaviorListener(this); //设置会话列表点击事件监听器
        RongIM.getInstance().setSendMessageListener(this); //设置发送消息监听器
        RongIM.setOnReceivePushMessageListener(this);
        //将发送者信息设置到消息通道
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // Only these four conversation types feed the unread counter, so unread messages in other
        // types, such as group chats, never reach onMessageIncreased.
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType
                .PRIVATE, Conversation.ConversationType.SYSTEM, Conversation.ConversationType
                .PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(this, conversationTypes);

        // 注册消息类型
        RongIM.registerMessageType(FriendOperationMessage.class);
        RongIM.registerMessageType(RewardOperationMessage.class);
        RongIM.registerMessageType(WalletOperationMessage.class);
        RongIM.registerMessageType(DisputeOperationMessage.class);
        RongIM.registerMessageType(SystemMessage.class);
        // 注册对应消息模板
        RongIM.registerMessageTemplate(new SystemNoticeTemplate());
        RongIM.registerMessageTemplate(new FriendNoticeTemplate());
        RongIM.registerMessageTemplate(new RewardNoticeTemplate());
        RongIM.registerMessageTemplate(new DisputeNoticeTemplate());
        RongIM.registerMessageTemplate(new WalletNoticeTemplate());
    }

    /**
     * Loads the application's launcher icon through the package manager and returns its bitmap,
     * used as the large icon of notifications on API 16 and above. It works only when the icon
     * loads as a BitmapDrawable; any other drawable type makes the cast throw ClassCastException.
     */
    private Bitmap getAppIcon() {
        Drawable drawable = RongContext.getInstance().getApplicationInfo().loadIcon(RongContext
                .getInstance().getPackageManager());
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Separate from init, so it must be called on an existing instance. It registers this object
     * for received messages and connection changes, then sets the input bar used in private chats.
     */
    public void initInputAndListeners() {

        //融云SDK事件监听,接收消息监听和连接状态监听
        RongIMClientWrapper.setOnReceiveMessageListener(this);
        RongIMClientWrapper.setConnectionStatusListener(this);

        //融云消息输入栏功能自定义
        RongIM.setPrimaryInputProvider(new TextInputProvider(RongContext.getInstance()));
        // Four extension entries for private chats: image, camera, location and voice call. The
        // location entry leads to onStartLocation through the provider set in initRongIM.
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new LocationInputProvider(RongContext.getInstance()),//位置
                new VoIPInputProvider(RongContext.getInstance()),// 语音通话
        };

        // Only PRIVATE conversations get this extension set; no other conversation type is changed
        // here.
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,
                provider);

    }

    /**
     * 通过用户id获取用户信息
     *
     * @param userId
     * @return
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // A null id, or no AppContext yet, gives the SDK no user info at all.
        if (userId == null || AppContext.getInstance() == null) {
            return null;
        }
        UserInfo retUser = null;
        // The logged-in user's own id is answered from the login user; every other id is looked up
        // in the local friend table.
        String localUserId = AppContext.getInstance().getLoginUid();
        if (userId.equals(localUserId)) {
            User loginUser = AppContext.getInstance().getLoginUser();
            // The avatar string is turned into a Uri as it stands, so the login user must have an
            // avatar string set.
            retUser = new UserInfo(loginUser.userId, loginUser.nickName, Uri.parse(loginUser
                    .avatar));
        } else {
            // A stranger, for example id "u42" with no Friend row, takes the null branch: a server
            // request starts and null is returned right away.
            Friend friend = Friend.getByUserId(userId);
            if (friend == null) {
                // 本地没有该联系人，从服务器获取
                ServerApi.getUserInfo(userId, userInfoResponseHandler);
            } else {
                retUser = new UserInfo(friend.userId, friend.nickName, Uri.parse(friend.avatar));
            }
        }
        // Null here means either a missing id or AppContext, or a pending server lookup.
        return retUser;
    }

    /**
     * 获取用户信息（userId）的handler
     */
    private final AsyncHttpResponseHandler userInfoResponseHandler
            = new UserInfoResponseHandler(this);

    /**
     * Handler消息回调
     *
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        // No message is consumed here, so anything posted to the handler gets the Handler's
        // default handling.
        return false;
    }

    /**
     * 连接监听接口 连接状态发生变化时回调此方法
     *
     * @param status
     */
    @Override
    public void onChanged(ConnectionStatus status) {
        //获取连接状态
        Log.d(TAG, "onChanged:" + status);
        // States are matched by their message strings. Only DISCONNECTED and CONNECTED change the
        // AppContext flag; every other state leaves the last value in place.
        if (status.getMessage().equals(ConnectionStatus.DISCONNECTED.getMessage())) {
            AppContext.getInstance().setImConnected(false);
        } else if (status.getMessage().equals(ConnectionStatus.CONNECTED.getMessage())) {
            AppContext.getInstance().setImConnected(true);
        }

    }

    /**
     * 会话列表 点击监听
     * @param context
     * @param view
     * @param uiConversation
     * @return
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // The click is dispatched on the message content that the conversation-list item carries.
        MessageContent messageContent = uiConversation.getMessageContent();

        Log.e(TAG, "--------onConversationClick-------");

        // The text branch reads the extra and discards it, then falls through to return false, so
        // the SDK opens the conversation as usual.
        if (messageContent instanceof TextMessage) {//文本消息
            ((TextMessage) messageContent).getExtra();

        } else if (messageContent instanceof FriendOperationMessage) {//好友消息
            //点击后，应先清除此会话的未读状态
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, uiConversation.getConversationTargetId());

            //跳转到好友消息页
            Navigator.showFriendNotice((Activity) context);

            // True tells the SDK the click is handled, so its own conversation page does not open.
            return true;

        } else if (messageContent instanceof RewardOperationMessage) {//奖励消息
            //点击后，应先清除此会话
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,
                    uiConversation.getConversationTargetId());
            //跳转到奖励消息页面
            Navigator.showNotice((Activity) context,Notice.TYPE_REWARD);
            return true;
        } else if (messageContent instanceof WalletOperationMessage) {//钱包消息
            //点击后，应先清除这个会话未读数
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,
                    uiConversation.getConversationTargetId());
            //跳转到钱包消息页
            Navigator.showNotice((Activity) context,Notice.TYPE_WALLET);
            return true;
        } else if (messageContent instanceof DisputeOperationMessage) {//纠纷消息
            //点击后，应先清除这个会话
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,
                    uiConversation.getConversationTargetId());
            //跳转到纠纷消息页
            Navigator.showNotice((Activity) context,Notice.TYPE_DISPUTE);
            return true;

        } else if (messageContent instanceof SystemMessage) {//系统消息
            // Unread status is cleared for every system message, but a page opens only for
            // real-name certification. Other system messages are still consumed (true) with no
            // navigation.
            SystemMessage systemMessage = (SystemMessage) messageContent;
            //点击后，应先清除这个会话
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,
                    uiConversation.getConversationTargetId());
            //实名认证消息跳转到实名认证页面

            if (systemMessage.isRealNameCert()) {
                Navigator.showRealNameCert((Activity) context);
            }
            return true;
        }
        // Any other content type is left to the SDK's default click handling.
        return false;
    }

    /**
     * 会话长按事件
     * @param context
     * @param view
     * @param uiConversation
     * @return
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation
            uiConversation) {
        // Long presses on list items are not intercepted.
        return false;
    }

    /**
     * 点击会话头像
     * @param context
     * @param conversationType
     * @param targetId
     * @return
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType
            conversationType, String targetId) {
        //用户头像点击跳转到个人用户详情页
        Intent intent = new Intent(context, UserCenterActivity.class);
        // The target id is passed under the "userId" key inside a Bundle, which UserCenterActivity
        // reads.
        Bundle bundle = new Bundle();
        bundle.putString("userId", targetId);
        intent.putExtras(bundle);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and the context here is not guaranteed to be one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Consuming the click keeps the SDK from running its own portrait handling.
        return true;
    }

    /**
     * 长按会话头像
     * @param context
     * @param conversationType
     * @param targetId
     * @return
     */
    @Override
    public boolean onConversationPortraitLongClick(Context context,
                                                   Conversation.ConversationType
                                                           conversationType, String targetId) {
        // Long presses on list portraits are not intercepted.
        return false;
    }

    /**
     * 所有聊天消息的点击事件
     *
     * @param context
     * @param view
     * @param message
     * @return
     */
    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        Log.e(TAG, "----onMessageClick");
        // Real-time location share messages are consumed with no action, so the SDK does nothing
        // for them either.
        if (message.getContent() instanceof RealTimeLocationStartMessage) {//实时位置共享消息
            return true;
        }
        if (message.getContent() instanceof LocationMessage) {//位置消息
            // The LocationMessage itself is passed as the "location" extra, which relies on
            // message content being Parcelable, and the activity is started in a new task.
            Intent intent = new Intent(context, BaiduLocationActivity.class);
            intent.putExtra("location", message.getContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (message.getContent() instanceof RichContentMessage) {//图文消息
            // Rich-content messages are only logged.
            RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
            Log.d("Begavior", "extra:" + mRichContentMessage.getExtra());
            Log.e(TAG, "----RichContentMessage-------");
        } else if (message.getContent() instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, IMPhotoActivity.class);
            // The local file is preferred when it exists, for example right after sending;
            // otherwise the remote URI is used. The thumbnail extra is added only when a thumbnail
            // URI exists.
            intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage
                    .getRemoteUri() : imageMessage.getLocalUri());
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
        } else if (message.getContent() instanceof
                PublicServiceMultiRichContentMessage) {//公众服务富文本消息
            Log.e(TAG, "----PublicServiceMultiRichContentMessage-------");
        } else if (message.getContent() instanceof PublicServiceRichContentMessage) {//公众服务消息
            Log.e(TAG, "----PublicServiceRichContentMessage-------");
        }
        Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
        // Returns false after every branch except real-time location, so the SDK still applies its
        // own click handling after any activity started above.
        return false;
    }

    /**
     * 所有聊天消息的长按点击事件
     *
     * @param context
     * @param view
     * @param message
     * @return
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        Log.e(TAG, "----onMessageLongClick");
        return false;
    }

    /**
     * Links inside messages are left to the SDK.
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }



    /**
     * Long presses on a chat portrait are consumed with no action.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType
            conversationType, UserInfo user) {
        Log.e(TAG, "----onUserPortraitLongClick");
        return true;
    }

    /**
     * 会话中用户头像点击监听
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType
            conversationType, UserInfo user) {
        // Requires an Activity context because of the cast, and opens the profile for the tapped
        // user's id.
        Navigator.showUserProfile((Activity) context, user.getUserId());
        return true;
    }


    /**
     * Receives the combined unread count of the four types registered in initRongIM. The count is
     * stored in AppContext, where onReceivePushMessage reads it, and is broadcast under the
     * UNREAD_MSG_COUNT action with a "count" extra so other screens can update badges.
     */
    @Override
    public void onMessageIncreased(int count) {
        AppContext.getInstance().setUnreadMsgCount(count);
        Intent intent = new Intent();
        intent.setAction("com.syrera.action.UNREAD_MSG_COUNT");
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }
    /**
     * 收到消息时回调方法
     * 扩展：其他操作。
     *
     * @param message 收到的消息实体。
     * @param left    剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {

        // flag stays false on every path, so the SDK keeps its default ringtone and background
        // notification for every received message. The branches only log or update local storage.
        boolean flag = false;
        MessageContent messageContent = message.getContent();

        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            String extra = textMessage.getExtra();
            flag = false;
            Log.d(TAG, "onReceived-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(TAG, "onReceived-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(TAG, "onReceived-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onReceived-RichContentMessage:" + richContentMessage.getContent());
        } else if (messageContent instanceof InformationNotificationMessage) {//小灰条消息
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
            Log.e(TAG, "onReceived-informationNotificationMessage:" + informationNotificationMessage.getMessage());
        } else if (messageContent instanceof FriendOperationMessage) {//好友消息
            // Each recognised friend action records a FriendOperation owned by the login uid. Only
            // AGREED, REMOVE and ADD_BLACKLIST also change the Friend table, and actions other
            // than the six listed are ignored.
            FriendOperationMessage notiMsg = (FriendOperationMessage) messageContent;
            if (notiMsg.action == FriendOperation.ACTION_ASK) {
                // Fields come from the sender's attached user info, so a message without user info
                // or a portrait URI would throw here.
                FriendOperation friendOperation = new FriendOperation(
                        AppContext.getInstance().getLoginUid(),
                        notiMsg.getUserInfo().getUserId(),
                        notiMsg.getUserInfo().getName(),
                        notiMsg.getUserInfo().getPortraitUri().toString(),
                        notiMsg.sex,
                        notiMsg.message,
                        notiMsg.action);
                // createTime is the local time of receipt, unlike the Notice branches below, which
                // use the message's sent time.
                friendOperation.createTime = StringUtils2.getCurrentTime();
                FriendOperation.addOrUpdate(friendOperation);

            } else if (notiMsg.action == FriendOperation.ACTION_AGREED) {
                FriendOperation friendOperation = new FriendOperation(
                        AppContext.getInstance().getLoginUid(),
                        notiMsg.getUserInfo().getUserId(),
                        notiMsg.getUserInfo().getName(),
                        notiMsg.getUserInfo().getPortraitUri().toString(),
                        notiMsg.sex,
                        notiMsg.message,
                        notiMsg.action);
                friendOperation.createTime = StringUtils2.getCurrentTime();
                FriendOperation.addOrUpdate(friendOperation);
                // Agreement turns the sender into a local Friend of TYPE_FRIEND, carrying the
                // sender's userType. This makes later getUserInfo calls answer from the table
                // instead of the server.
                Friend friend = new Friend(
                        AppContext.getInstance().getLoginUid(),
                        notiMsg.getUserInfo().getUserId(),
                        notiMsg.getUserInfo().getName(),
                        notiMsg.getUserInfo().getPortraitUri().toString(),
                        notiMsg.sex,
                        Friend.TYPE_FRIEND,
                        notiMsg.userType);
                friend.createTime = StringUtils2.getCurrentTime();
                Friend.addOrUpdate(friend);

            } else if (notiMsg.action == FriendOperation.ACTION_REJECT) {
                FriendOperation friendOperation = new FriendOperation(
                        AppContext.getInstance().getLoginUid(),
                        notiMsg.getUserInfo().getUserId(),
                        notiMsg.getUserInfo().getName(),
                        notiMsg.getUserInfo().getPortraitUri().toString(),
                        notiMsg.sex,
                        notiMsg.message,
                        notiMsg.action);
                friendOperation.createTime = StringUtils2.getCurrentTime();
                FriendOperation.addOrUpdate(friendOperation);

            } else if (notiMsg.action == FriendOperation.ACTION_REMOVE) {
                // The Friend row is removed before the removal is recorded, so the contact no
                // longer resolves from the local table.
                Friend.deleteByUserId(notiMsg.getUserInfo().getUserId());
                FriendOperation friendOperation = new FriendOperation(
                        AppContext.getInstance().getLoginUid(),
                        notiMsg.getUserInfo().getUserId(),
                        notiMsg.getUserInfo().getName(),
                        notiMsg.getUserInfo().getPortraitUri().toString(),
                        notiMsg.sex,
                        notiMsg.message,
                        notiMsg.action);
                friendOperation.createTime = StringUtils2.getCurrentTime();
                FriendOperation.addOrUpdate(friendOperation);

            } else if (notiMsg.action == FriendOperation.ACTION_ADD_BLACKLIST) {//被拉黑
                // The Friend is read back and updated in place when the sender is stored locally.
                Friend friend = Friend.getByUserId(notiMsg.getUserInfo().getUserId());
                // When the sender is not stored locally, no Friend is created; only the operation
                // is recorded.
                if (friend != null) {
                    friend.friendType = Friend.TYPE_BLACKLIST;
                    Friend.addOrUpdate(friend);
                }
                FriendOperation friendOperation = new FriendOperation(
                        AppContext.getInstance().getLoginUid(),
                        notiMsg.getUserInfo().getUserId(),
                        notiMsg.getUserInfo().getName(),
                        notiMsg.getUserInfo().getPortraitUri().toString(),
                        notiMsg.sex,
                        notiMsg.message,
                        notiMsg.action);
                friendOperation.createTime = StringUtils2.getCurrentTime();
                FriendOperation.addOrUpdate(friendOperation);

            } else if (notiMsg.action == FriendOperation.ACTION_REMOVE_BLACKLIST) {
                // Removal from the blacklist only records the operation. The Friend row keeps
                // whatever friendType it already has.
                FriendOperation friendOperation = new FriendOperation(
                        AppContext.getInstance().getLoginUid(),
                        notiMsg.getUserInfo().getUserId(),
                        notiMsg.getUserInfo().getName(),
                        notiMsg.getUserInfo().getPortraitUri().toString(),
                        notiMsg.sex,
                        notiMsg.message,
                        notiMsg.action);
                friendOperation.createTime = StringUtils2.getCurrentTime();
                FriendOperation.addOrUpdate(friendOperation);
            }
        } else if (messageContent instanceof RewardOperationMessage) {//赏金消息
            RewardOperationMessage rewardOperationMessage = (RewardOperationMessage) messageContent;
            // The Notice is stamped with the message's sent time and owned by the login uid.
            Notice notice = new Notice(AppContext.getInstance().getLoginUid(),
            		rewardOperationMessage, message.getSentTime());
            Notice.addOrUpdate(notice);
            // 添加红点
            if (rewardOperationMessage.type == Invite.TYPE_PAYER) {
				RedDotCache.addRedDot("my_invite_payer_key");
			} else if (rewardOperationMessage.type == Invite.TYPE_REFEREE) {
				RedDotCache.addRedDot("my_invite_referee_key");
			}
        } else if (messageContent instanceof WalletOperationMessage) {//账单消息
            // Every wallet message stores a Notice and always lights the bill red dot, whatever
            // its contents.
            WalletOperationMessage walletOperationMessage = (WalletOperationMessage) messageContent;
            Notice notice = new Notice(
                    AppContext.getInstance().getLoginUid(), walletOperationMessage,message.getSentTime());
            Notice.addOrUpdate(notice);
            
        	// 添加红点
			RedDotCache.addRedDot("my_bill_key");
        } else if (messageContent instanceof DisputeOperationMessage) {//纠纷消息
            DisputeOperationMessage disputeOperationMessage = (DisputeOperationMessage) messageContent;
       
            Notice notice = new Notice(
            		AppContext.getInstance().getLoginUid(), disputeOperationMessage, message.getSentTime());
            Notice.addOrUpdate(notice);
            
            // 添加红点
            if (disputeOperationMessage.type == Invite.TYPE_PAYER) {
				RedDotCache.addRedDot("my_invite_payer_key");
			} else if (disputeOperationMessage.type == Invite.TYPE_REFEREE) {
				RedDotCache.addRedDot("my_invite_referee_key");
			}

        } else {
            // Message types not matched above are only logged and left to the SDK.
            flag = false;
            Log.d(TAG, "onReceived-其他消息，自己来判断处理");
        }
        return flag;
    }


    /**
     * Builds and posts the app's own notification for a push and always returns true, so the SDK
     * never posts its own.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage msg) {
        // When notifications are disabled on exit, nothing is shown, yet true is still returned,
        // so no notification appears at all.
        if (! AppContext.isNotificationDisabledWhenExit()) {
            String content;
            String title;
            Intent mIntent = null;
            // The unread count comes from onMessageIncreased. With 3 unread the notification reads
            // "您有3条未读消息" and opens the conversation list; a count of 0 or 1 takes the
            // single-message path below.
            if (AppContext.getInstance().getUnreadMsgCount() > 1) {
                mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                Uri.Builder uriBuilder = Uri.parse("rong://" + RongContext.getInstance()
                        .getPackageName()).buildUpon();
                String strUri = uriBuilder.appendPath("conversationlist").appendQueryParameter
                        ("push", "true").build().toString();
                content = String.format("您有%d条未读消息", AppContext.getInstance()
                        .getUnreadMsgCount());
                title = content;
                mIntent.setData(Uri.parse(strUri));
            } else {
                content = msg.getPushContent();
                title = msg.getSenderName();

                // Object names are matched against four custom notification names, each mapped to
                // a SimpleBackActivity page. Any other name opens the private conversation with
                // the sender.
                if (msg.getObjectName().equals("FriendOperationNtf")) {
                    // The friend page gets only the page value, with no args bundle.
                    mIntent = new Intent(context, SimpleBackActivity.class);
                    mIntent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage
                            .ASK_ADD_FRIEND.getValue());
                } else if (msg.getObjectName().equals("DisputeOperationNtf")) {
                    mIntent = new Intent(context, SimpleBackActivity.class);
                    mIntent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.NOTICE
                            .getValue());
                    // The notice page reads its list type from a Bundle stored under
                    // BUNDLE_KEY_ARGS, the same Notice constants used in onConversationClick.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", Notice.TYPE_DISPUTE);
                    mIntent.putExtra("BUNDLE_KEY_ARGS", bundle);
                } else if (msg.getObjectName().equals("RewardOperationNtf")) {
                    mIntent = new Intent(context, SimpleBackActivity.class);
                    mIntent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.NOTICE
                            .getValue());
                    Bundle bundle = new Bundle();
                    bundle.putString("type", Notice.TYPE_REWARD);
                    mIntent.putExtra("BUNDLE_KEY_ARGS", bundle);
                } else if (msg.getObjectName().equals("WalletOperationNtf")) {
                    mIntent = new Intent(context, SimpleBackActivity.class);
                    mIntent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.NOTICE
                            .getValue());
                    Bundle bundle = new Bundle();
                    bundle.putString("type", Notice.TYPE_WALLET);
                    mIntent.putExtra("BUNDLE_KEY_ARGS", bundle);
                } else {
                    mIntent = new Intent();
                    mIntent.setAction(Intent.ACTION_VIEW);
                    Uri.Builder uriBuilder = Uri.parse("rong://" + RongContext.getInstance()
                            .getPackageName()).buildUpon();
                    String strUri = uriBuilder.appendPath("conversation").appendPath
                            (Conversation.ConversationType.PRIVATE.getName()).appendQueryParameter
                            ("targetId", msg
                                    .getTargetId()).appendQueryParameter("title", msg
                            .getTargetUserName()).build().toString();
                    mIntent.setData(Uri.parse(strUri));
                    Log.d(TAG, "onPushMessageArrive-url:" + strUri);
                }
            }


            // Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent is
            // reused, with this intent's extras replacing the old ones.
            PendingIntent mPendingIntent = PendingIntent.getActivity(RongContext.getInstance(), 0,
                    mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification n = null;
            // Notification.Builder.build() exists only from API 16, so older devices use
            // getNotification(). This branch also marks the notification ongoing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setAutoCancel(true);
                builder.setContentTitle(title);
                builder.setContentText(content);
                builder.setContentIntent(mPendingIntent);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setWhen(System.currentTimeMillis());
                builder.setOngoing(true);
                n = builder.getNotification();
            } else {
                // On API 16 and above the notification carries the app icon as its large icon, a
                // ticker, and DEFAULT_ALL for sound, vibration and lights.
                n = new Notification.Builder(RongContext.getInstance())
                        .setLargeIcon(getAppIcon()).setSmallIcon(R.drawable.ic_notification)
                        .setTicker(content).setContentTitle(title).setContentText(content)
                        .setContentIntent(mPendingIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).build();
            }

            NotificationManager nm = (NotificationManager) RongContext.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Every push uses id 0, so each new notification replaces the one before; only one is
            // shown at a time.
            nm.notify(0, n);
        }
        return true;
    }

    @Override
    public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
		// Text messages are only logged, and every message is passed on unchanged.
		MessageContent messageContent = message.getContent();

		if (messageContent instanceof TextMessage) {//文本消息
			TextMessage textMessage = (TextMessage) messageContent;
			Log.e("chatdebug", "--onSend:" + textMessage.getContent()+ ", extra=" + message.getExtra());

		}
		return message;//返回null时消息将不会被添加到本地数据库，同时不会被发送。
    }

    @Override
    public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Log.e("chatdebug", "onSent:" + message.getObjectName() +  ", extra=" + message.getExtra());
        // Of the failure codes, only a blacklist rejection gives the user feedback (a toast); the
        // other listed codes do nothing. Messages that did not fail go to AddToChatTask after 2000
        // ms through a Handler on the current thread's Looper.
        if (message.getSentStatus() == io.rong.imlib.model.Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                //不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在群组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode
                    .REJECTED_BY_BLACKLIST)) {
                //你在他的黑名单中
                AppContext.showToast("你在对方的黑名单中");
            }
        } else {
            // 延迟2秒后处理未失败的消息
            new Handler().postDelayed(new AddToChatTask(this, message), 2000L);
        }
        // The second half only logs by content type, whatever the send outcome.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e(TAG, "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
        }
        // False leaves the SDK's own handling of the sent message in place.
        return false;
    }

    /**
     * Called when the location input is used. The SDK's callback is stored in AppContext before
     * the location activity starts, so the activity can read it from there to return the chosen
     * location.
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback
            locationCallback) {
        //定位
	    AppContext.getInstance().setLocationCallback(locationCallback);
        // FLAG_ACTIVITY_NEW_TASK is set because the SDK may pass a Context that is not an
        // Activity.
        Intent intent = new Intent(context, BaiduLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
