// Stand-in for RongCloud's NotificationMessage: the base of notice-like message contents.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public abstract class NotificationMessage extends MessageContent {
}
