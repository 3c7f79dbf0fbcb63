/*
 * Combines an avatar image, a gender icon and a real-name certification badge in one
 * RelativeLayout inflated from view_advanced_avatar. The first styled attribute picks "big" (100dp
 * avatar), "middle" (60dp, the default) or small (40dp) for any other value, and each size has its
 * own badge size. The constructor must inflate the children before applySize, because sizing reads
 * their layout params. Callers then use setShowRealNameCert, setSex, setUrl or setImageBitmap, and
 * setUrl hands the image choice to AvatarView.
 */
package com.syrera.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.bean.User;
import com.syrera.app.util.NetworkUtils;

public class AdvancedAvatarView extends RelativeLayout {
    /**
     * Pixel sizes are computed once, when the class loads, and truncated to int.
     */
    private static final int BIG_SIZE = (int) NetworkUtils.dpToPixel(100.0F);
    private static final int BIG_BADGE_SIZE = (int) NetworkUtils.dpToPixel(12.0F);
    private static final int MIDDLE_SIZE = (int) NetworkUtils.dpToPixel(60.0F);
    private static final int MIDDLE_BADGE_SIZE = (int) NetworkUtils.dpToPixel(10.0F);
    private static final int SMALL_SIZE = (int) NetworkUtils.dpToPixel(40.0F);
    private static final int SMALL_BADGE_SIZE = (int) NetworkUtils.dpToPixel(8.0F);

    AvatarView avatarView;
    ImageView genderIcon;
    TextView realNameCertView;

    /**
     * The default is kept when the attribute is absent. Values are matched exactly, so "Big" falls
     * to the small size.
     */
    private String size = "middle";
    private String avatarUrl;

    private boolean showRealNameCert;
    private Context context;

    public AdvancedAvatarView(Context context) {
        this(context, null);
    }

    public AdvancedAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public AdvancedAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AdvancedAvatarView, defStyle, 0);
        if (a.getText(0) != null)
            size = a.getText(0).toString();
        // The TypedArray is recycled only after its values have been copied into fields.
        a.recycle();
        // This must come first, because applySize reads avatarView's layout params, and those
        // exist only after inflation.
        addView(getView());
        applySize();
    }

    private void applySize() {
        if (size.equals("big")) {
            applyBigSize();
        } else if (size.equals("middle")) {
            applyMiddleSize();
        } else {
            applySmallSize();
        }
    }

    private void applyBigSize() {
        // The cast needs avatarView's parent in view_advanced_avatar to be a RelativeLayout; any
        // other parent throws ClassCastException. The width and height are changed in place and
        // then set back, so that the view lays out again.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        layoutParams.height = BIG_SIZE;
        layoutParams.width = BIG_SIZE;
        avatarView.setLayoutParams(layoutParams);
        // The badge is resized only if showRealNameCert is already true. During construction it is
        // still false, so setShowRealNameCert(true) applies the size again.
        if (showRealNameCert) {
            RelativeLayout.LayoutParams badgeViewLayoutParams = (LayoutParams) realNameCertView.getLayoutParams();
            badgeViewLayoutParams.height = BIG_BADGE_SIZE;
            badgeViewLayoutParams.width = BIG_BADGE_SIZE;
            realNameCertView.setLayoutParams(badgeViewLayoutParams);
        }
    }

    /**
     * Same steps as the big size, with 60dp for the avatar and 10dp for the badge.
     */
    private void applyMiddleSize() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        layoutParams.height = MIDDLE_SIZE;
        layoutParams.width = MIDDLE_SIZE;
        avatarView.setLayoutParams(layoutParams);
        if (showRealNameCert) {
            RelativeLayout.LayoutParams badgeViewLayoutParams = (LayoutParams) realNameCertView.getLayoutParams();
            badgeViewLayoutParams.height = MIDDLE_BADGE_SIZE;
            badgeViewLayoutParams.width = MIDDLE_BADGE_SIZE;
            realNameCertView.setLayoutParams(badgeViewLayoutParams);
        }
    }

    /**
     * This size is reached for "small" and for every unrecognised size value: 40dp avatar, 8dp
     * badge.
     */
    private void applySmallSize() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        layoutParams.height = SMALL_SIZE;
        layoutParams.width = SMALL_SIZE;
        avatarView.setLayoutParams(layoutParams);
        if (showRealNameCert) {
            RelativeLayout.LayoutParams badgeViewLayoutParams = (LayoutParams) realNameCertView.getLayoutParams();
            badgeViewLayoutParams.height = SMALL_BADGE_SIZE;
            badgeViewLayoutParams.width = SMALL_BADGE_SIZE;
            realNameCertView.setLayoutParams(badgeViewLayoutParams);
        }
    }

    /**
     * The layout is inflated with no root, so its root's XML layout params are not applied, and
     * addView gives it default params. The default face is shown until an image is supplied. The
     * badge starts hidden.
     */
    private View getView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_advanced_avatar, null, false);
        avatarView = (AvatarView) view.findViewById(R.id.iv_avatar);
        genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
        realNameCertView =(TextView)view.findViewById(R.id.iv_real_name_cert);
        avatarView.setImageResource(R.drawable.widget_dface);
        realNameCertView.setVisibility(View.GONE);
        return view;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException. Showing the badge also
     * sizes it for the avatar size.
     */
    public void setShowRealNameCert(Boolean showRealNameCert) {
        this.showRealNameCert = showRealNameCert;
        if (showRealNameCert) {
            applySize();
            realNameCertView.setVisibility(View.VISIBLE);
        } else {
            realNameCertView.setVisibility(View.GONE);
        }

    }

    /**
     * Bypasses setUrl, so avatarUrl keeps its previous value.
     */
    public void setImageBitmap(Bitmap bm) {
        avatarView.setImageBitmap(bm);
    }
    
    /**
     * Any value for which User.isMale returns false gets the female icon. The gender icon becomes
     * visible only on the first call.
     */
    public void setSex(String sex) {
        if (User.isMale(sex))
            genderIcon.setImageResource(R.drawable.userinfo_icon_male);
        else
            genderIcon.setImageResource(R.drawable.userinfo_icon_female);
        genderIcon.setVisibility(View.VISIBLE);
    }

    /**
     * AvatarView decides whether this URL shows the default face, a bundled drawable or a
     * downloaded image.
     */
    public void setUrl(String url) {
        avatarUrl = url;
        avatarView.setAvatarUrl(url);
    }
}
