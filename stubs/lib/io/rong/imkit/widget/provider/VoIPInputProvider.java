// Stand-in for IMKit's VoIPInputProvider: the voice call plug-in.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class VoIPInputProvider extends InputProvider.ExtendProvider {
    public VoIPInputProvider(RongContext context) {
        super(context);
    }
}
