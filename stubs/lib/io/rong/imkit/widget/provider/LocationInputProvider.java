// Stand-in for IMKit's LocationInputProvider: the location plug-in (the conversation screen's location button).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class LocationInputProvider extends InputProvider.ExtendProvider {
    public LocationInputProvider(RongContext context) {
        super(context);
    }
}
