/*
 * A form row with a label, a value, an optional arrow and an optional divider, built from
 * view_editable_item. The constructor reads the label, hint, editable flag and divider flag from
 * the EditableItemView styleable, inflates the row, and then applies the flags. setValue shows
 * either the value or the hint. setPosition picks whether the value appears on the label's line or
 * below it.
 */
package com.syrera.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.util.StringUtils2;

public class EditableItemView extends RelativeLayout {
    
    private Context context;
    TextView labelView; 
    TextView valueView;//单行的值
    TextView valueBottomView;//底部的值
    View lineView;
    ImageView arrowView;
    
    private String label;
    private String value;
    private String hint;
    private boolean editable;
    private boolean showLine;
    /**
     * Only 2 switches to the bottom value view; any other value shows the single-line one. Until
     * setPosition is called, both views keep the visibility the layout gives them.
     */
    private int position;//为2时使用底部的值

    public EditableItemView(Context context) {
        this(context, null);
    }

    public EditableItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public EditableItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
        // Attributes are read by their index in the styleable array: 0 is the label, 1 the hint, 2
        // the divider flag and 3 the editable flag. Both flags default to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditableItemView, defStyle, 0);
        if (typedArray.getText(0) != null) {
            label = typedArray.getText(0).toString();
        } 
        if (typedArray.getText(1) != null) {
            hint = typedArray.getText(1).toString();
        }
        editable = typedArray.getBoolean(3, true);
        showLine = typedArray.getBoolean(2, true);
        typedArray.recycle();
        
        // getView uses label and hint, so the attributes must be read before this call.
        // setEditable and setShowLine need the views that getView finds.
        addView(getView());
        setEditable(editable);
        setShowLine(showLine);
    }
    
    private View getView(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_editable_item, null, false);

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_container);
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        // Padding set on this layout is moved onto the inner container and cleared here, so it is
        // applied only once.
        if (top > 0 || bottom > 0 || left > 0 || right > 0) {
            this.setPadding(0, 0, 0, 0);
            container.setPadding(left, top, right, bottom);
        }
        labelView = (TextView) view.findViewById(R.id.tv_label);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        valueView = (TextView) view.findViewById(R.id.tv_value);
        valueBottomView = (TextView) view.findViewById(R.id.tv_value_bottom);
        lineView = view.findViewById(R.id.v_line);
        
        labelView.setText(label);
        valueView.setHint(hint);
        valueBottomView.setHint(hint);
        
        return view;
    }
    
    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (this.editable) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
            // Only the non-editable branch touches the click listener, so setting editable back to
            // true shows the arrow but does not restore a listener. INVISIBLE keeps the arrow's
            // space in the row.
            this.setOnClickListener(null);
        }
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(this.label);
    }
    
    public void setPosition(int position){
    	this.position = position;
    	if (this.position == 2) {
    		valueView.setVisibility(View.GONE);
    		valueBottomView.setVisibility(View.VISIBLE);
		}else {
			valueView.setVisibility(View.VISIBLE);
    		valueBottomView.setVisibility(View.GONE);
		}

    }

    public void setShowLine(boolean showLine) {
        if (showLine) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    public void setValue(String value) {
        this.value = value;
        // An empty or null value puts the hint into both value views as real text, not as a hint.
        // getValue still returns the stored value.
        if (StringUtils2.isEmpty(this.value)) {
            valueView.setText(hint);
            valueBottomView.setText(hint);
        } else {
            valueView.setText(this.value);
            valueBottomView.setText(this.value);
        }
    }
}
