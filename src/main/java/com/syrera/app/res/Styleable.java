package com.syrera.app.res;

import com.syrera.app.R;

/**
 * Attribute sets of the custom views, as aapt generates them from res/values/attrs.xml.
 */
public final class Styleable {
    public static final int[] AdvancedAvatarView = R.styleable.AdvancedAvatarView;
    public static final int[] AdvancedSpinnerView = R.styleable.AdvancedSpinnerView;
    public static final int[] EditableItemView = R.styleable.EditableItemView;
    public static final int[] IconButton = R.styleable.IconButton;
}
