// Stand-in for IMKit's input bar parts: the main input and the extension plug-ins of the conversation screen.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    /**
     * Drops the context here; IMKit's InputProvider keeps it for getContext().
     */
    protected InputProvider(RongContext context) {
    }

    public abstract static class MainInputProvider extends InputProvider {
        protected MainInputProvider(RongContext context) {
            super(context);
        }
    }

    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
