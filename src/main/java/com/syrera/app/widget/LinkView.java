/*
 * TextView whose setLinkText shows the address underlined and makes the view its own click
 * listener. A click opens the current text with an ACTION_VIEW intent.
 */
package com.syrera.app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * An underlined web address that opens in the browser when tapped.
 */
public class LinkView extends TextView implements View.OnClickListener {

	public LinkView(Context context) {
		super(context);
	}

	public LinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLinkText(String url) {
		setText(url);
		// The OR keeps any paint flags that are already set.
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String url = getText().toString().trim();
		if (!url.contains("://"))
			url = "http://" + url;
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
