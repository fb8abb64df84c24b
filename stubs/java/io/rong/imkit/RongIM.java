/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM), which no registry serves: an
 * in-process replacement for the SDK and its cloud service, with only the calls this app makes.
 * Conversations, users and registrations live in memory; receiveMessage stands for the cloud's
 * push of a message to this device.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static RongIM instance;

    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private RongIMClient.OnReceiveMessageListener receiveListener;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    /** The token of the connected user; null until connect succeeds. */
    private String connectedToken;

    /** Sets up the kit; getInstance() and RongContext.getInstance() stay null until then. */
    public static void init(Context context) {
        RongContext.init(context);
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** The stand-in's cloud takes every non-empty token; the token stands for the user id. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
        } else if (instance == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_INIT);
        } else {
            instance.connectedToken = token;
            callback.onSuccess(token);
        }
    }

    /** Keeps a content class by its @MessageTag value, so that received messages decode to it. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = isCacheUserInfo;
    }

    /** Keeps a chat row provider by the content class of its @ProviderTag. */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The provider that draws chat rows of this content class, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (connectedToken == null) {
            callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        keep(message);
        callback.onAttached(message);
        callback.onSuccess(message);
    }

    /**
     * The cloud delivering a message from senderId: decoded through the byte[] constructor of the
     * class registered for objectName, kept, and handed to the receive listener. False when no
     * class is registered for it.
     */
    public boolean receiveMessage(String senderId, String objectName, byte[] content) {
        Class<? extends MessageContent> type = messageTypes.get(objectName);
        if (type == null) {
            return false;
        }
        MessageContent decoded;
        try {
            decoded = type.getConstructor(byte[].class).newInstance((Object) content);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(objectName + " has no byte[] constructor", e);
        }
        Message message = Message.obtain(senderId, Conversation.ConversationType.PRIVATE, decoded);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        keep(message);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
        return true;
    }

    private void keep(Message message) {
        List<Message> list = conversations.get(message.getTargetId());
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(message.getTargetId(), list);
        }
        list.add(message);
    }

    /** The messages of the private conversation with targetId, oldest first. */
    public List<Message> getMessages(String targetId) {
        List<Message> list = conversations.get(targetId);
        return list == null ? new ArrayList<Message>() : list;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cached user, else what the app's user-info provider gives (cached when asked to). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userCache.put(userId, info);
            }
        }
        return info;
    }

    /** Opens the kit's conversation list; each type's extra tells whether it is aggregated. */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Intent intent = new Intent(context, ConversationListActivity.class);
        for (Map.Entry<String, Boolean> entry : supportedConversation.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
    }
}
