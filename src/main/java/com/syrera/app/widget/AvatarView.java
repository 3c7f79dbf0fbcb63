package com.syrera.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.syrera.app.R;
import com.syrera.app.bean.Avatar;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.utils.StringUtils;

public class AvatarView extends CircleImageView {
    Activity activity;
    private int userId;
    private String userName;

    /**
     * This loader is static, so every AvatarView shares it.
     */
    private static KJBitmap bitmapLoader = new KJBitmap();

    public AvatarView(Context context) {
        super(context);
        bindActivity(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindActivity(context);
    }

    private void bindActivity(Context context) {
        activity = findActivity(context);
    }

    // unwraps ContextWrappers until an Activity is found
    private static Activity findActivity(Context context) {
        // Returns null when the context chain ends without reaching an Activity.
        if (context == null)
            return null;
        if (context instanceof Activity)
            return (Activity) context;
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void setAvatarUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            setImageResource(R.drawable.widget_dface);
        } else {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                setImageResource(Avatar.getResIdFromUrl(url));
            } else {
                // For example, a URL ending in a.png?v=2 is loaded as ending in a.png. The index
                // must be above 0, and a URL starting with http can never have '?' at index 0.
                int paramStartIndex = url.indexOf('?');
                if (paramStartIndex > 0)
                    url = url.substring(0, paramStartIndex);
                bitmapLoader.display(this, url, R.drawable.widget_dface, 0, 0, new AvatarLoadCallback(this));
            }
        }
    }

    public void setUserInfo(int userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
