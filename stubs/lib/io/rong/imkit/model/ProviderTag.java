// Stand-in for IMKit's ProviderTag: names the message content type a message template draws.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    /**
     * IMKit's ProviderTag also has layout options such as showPortrait.
     */
    Class<? extends MessageContent> messageContent();
}
