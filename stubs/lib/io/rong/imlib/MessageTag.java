// Stand-in for IMLib's MessageTag: names a message content type on the wire and says whether it is kept and counted as unread.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Neither kept in the conversation nor counted: only handed to the receive listener. */
    int NONE = 0;
    /** Kept in the conversation. */
    int ISPERSISTED = 1;
    /** Kept and counted as unread. */
    int ISCOUNTED = 3;

    /** The object name, e.g. "FriendOperationNtf". */
    String value();

    int flag() default NONE;
}
