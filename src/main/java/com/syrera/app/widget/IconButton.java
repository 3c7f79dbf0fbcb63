/*
 * A button built from button_icon, with an icon text view beside a label. The constructor reads
 * the icon, text, text color and style from the IconButton styleable, inflates the content with
 * those values, and then applies the background for the style. setIcon, setText and setBtnStyle
 * change the same views later.
 */
package com.syrera.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.IconTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.util.StringUtils2;

public class IconButton extends LinearLayout {

	private Context context;
	IconTextView iconView;
	TextView textView;

	private String icon;
	private String text;
	/**
	 * Style 2 is the default, so a button without a style attribute gets the regular background.
	 */
	private int style = 2;
	int textColor;

	public IconButton(Context context) {
		this(context, null);
	}

	public IconButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public IconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// Attributes are read by index: 0 is the icon, 1 the text, 2 the text color and 3 the
		// style. Color and style are kept only when the attribute is present.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.IconButton, defStyle, 0);

		if (typedArray.getText(0) != null) {
			this.icon = typedArray.getText(0).toString();
		}
		if (typedArray.getText(1) != null) {
			this.text = typedArray.getText(1).toString();
		}
		if (typedArray.getText(3) != null) {
			this.style = typedArray.getInt(3, 2);
		}

		if (typedArray.getText(2) != null) {

			this.textColor = typedArray.getInt(2, 2);
		}
		typedArray.recycle();

		// getView reads icon, text and textColor, so it must run after the attributes are stored.
		this.addView(getView());
		if (this.style > 0) {
			setBtnStyle(this.style);
		}
	}

	private View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.button_icon,
				null, false);

		int paddingL = this.getPaddingLeft();
		int paddingR = this.getPaddingRight();
		int paddingT = this.getPaddingTop();
		int paddingB = this.getPaddingBottom();
		// Padding set on this layout moves to the inflated content and is cleared here, so it is
		// applied only once.
		if (paddingL > 0 || paddingR > 0 || paddingT > 0 || paddingB > 0) {
			this.setPadding(0, 0, 0, 0);
			view.setPadding(paddingL, paddingT, paddingR, paddingB);
		}
		iconView = (IconTextView) view.findViewById(R.id.itv_icon);
		textView = (TextView) view.findViewById(R.id.tv_text);

		if (!StringUtils2.isEmpty(icon)) {
			iconView.setText(icon);
		}
		textView.setText(text);

		// A color of 0 means none was given, and the layout's text color is kept. Fully
		// transparent black therefore cannot be chosen this way.
		if (textColor != 0) {
			textView.setTextColor(textColor);
		}

		return view;
	}

	public void setBtnStyle(int style) {
		this.style = style;

		switch (this.style) {
		case 1:
			this.setBackgroundResource(R.drawable.day_button_transprent_background);
			// An alpha of 150 out of 255 makes the transparent-style background about 59% opaque.
			this.getBackground().setAlpha(150);
			break;
		case 2:
			this.setBackgroundResource(R.drawable.day_button_background);
			break;

		// Styles other than 1 and 2 leave the current background in place.
		default:
			break;
		}
	}

	public void setIcon(String icon) {
		this.icon = icon;
		// An empty or null icon leaves the previous icon showing.
		if (!StringUtils2.isEmpty(this.icon)) {
			iconView.setText(this.icon);
		}
	}

	public void setText(String text) {
		this.text = text;
		textView.setText(this.text);
	}
}
