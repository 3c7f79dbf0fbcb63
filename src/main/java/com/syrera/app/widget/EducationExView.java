/*
 * Lists a resume's education entries as stacked rows inflated from list_cell_education_ex_item.
 * setEdus clears the layout and adds one row per entry, showing school, duration, major and
 * degree. When fuzzy is set, the school name is masked by maskName. The fuzzy flag is read only
 * while rows are built, so setFuzzy must be called before setEdus to take effect.
 */
package com.syrera.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.bean.Resume;
import com.syrera.app.util.StringUtils2;

import java.util.List;

public class EducationExView extends LinearLayout {
    
    private Context context;
    private boolean fuzzy;

    public EducationExView(Context context) {
        this(context, null);
    }

    public EducationExView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public EducationExView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    private View createItemView(final Resume.Edu edu, int index, int size, boolean divide) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_cell_education_ex_item, null,
                false);
        TextView schoolView = (TextView) view.findViewById(R.id.tv_school);
        TextView durView = (TextView) view.findViewById(R.id.tv_dur);
        TextView majorView = (TextView) view.findViewById(R.id.tv_major);
        TextView degreeView = (TextView) view.findViewById(R.id.tv_degree);
        View lineView = view.findViewById(R.id.v_line);

        // With size 3, index 2 is the last row, so only that row hides its divider and dividers
        // appear only between rows.
        if (index + 1 == size) {//最后一个 去掉 分割线
        	lineView.setVisibility(View.GONE);
        }
        if (fuzzy) {
        	schoolView.setText(maskName(edu.school));
		}else {
			schoolView.setText(edu.school);
		}
        durView.setText(edu.dur);
        majorView.setText(edu.major);
        degreeView.setText(edu.getDegreeFriendly());

        return view;
    }
    
    // 用*遮住名称中从第二个字符起约40%的字符
    private String maskName(String name) {

        // Null or empty names are returned as an empty string.
        if (StringUtils2.isEmpty(name)) {
            name = "";
        } else {
            StringBuffer buf = new StringBuffer(name);
            // len is 40% of the length, rounded, and the mask starts at the second character.
            // "ABCDE" gives 2, so it becomes "A**DE". A single character gives 0 and is returned
            // unchanged.
            int len = (int) Math.round(buf.length() * 0.4);
            StringBuffer mask = new StringBuffer();
            for (int j = 0; j < len; j++)
                mask.append("*");
            if (buf.length() >= len + 1) {
                name = buf.replace(1, len + 1, mask.toString()).toString();
            }
        }
        return name;
    }

    private void addEduViews(List<Resume.Edu> edus) {
        for (int i = 0; i < edus.size(); i++) {
        	addView(createItemView(edus.get(i), i, edus.size(), false));
        }
        
    }
    
    public void setFuzzy(boolean fuzzy) {
        this.fuzzy = fuzzy;
    }
    
    public void setEdus(List<Resume.Edu> edus){
    	// Old rows are removed first, so repeated calls replace the list rather than append to it.
    	// An empty list leaves the layout empty.
    	this.removeAllViews();
    	addEduViews(edus);
    }
    
}
