/*
 * Lists a resume's jobs as stacked rows inflated from list_cell_job_ex_item. setJobs clears the
 * layout and adds one row per job, showing company, duration, title and duty. The duty goes into
 * an ExpandableTextView, so long entries start collapsed. When fuzzy is set, the company name is
 * passed through maskName. The flag is read only while rows are built, so setFuzzy must be called
 * before setJobs.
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

public class JobExView extends LinearLayout {
    
    private Context context;
    private boolean fuzzy;

    public JobExView(Context context) {
        this(context, null);
    }

    public JobExView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public JobExView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    private View createItemView(final Resume.Job job, int index, int size, boolean divide) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_cell_job_ex_item, null,
                false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView durView = (TextView) view.findViewById(R.id.tv_dur);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        View lineView = view.findViewById(R.id.v_line);
        
        // Only the last row hides its divider, so dividers appear only between rows.
        if (index + 1 == size) {
        	lineView.setVisibility(View.GONE);
        }

		ExpandableTextView dutyView = (ExpandableTextView) view
				.findViewById(R.id.tv_duty);
		if (fuzzy) {
			nameView.setText(maskName(job.company));
		} else {
			nameView.setText(job.company);
		}

        durView.setText(job.dur);
        titleView.setText(job.title);
        // Duties over 50 characters start collapsed here.
        dutyView.setText(job.duty);

        return view;
    }
    
    // 用*遮住名称中从第二个字符起约40%的字符
    static String maskName(String name) {

        // Null or empty names come back as an empty string.
        if (StringUtils2.isEmpty(name)) {
            name = "";
        } else {
            StringBuffer buf = new StringBuffer(name);
            // 40% of the length, rounded, is masked starting at the second character. "ABCDEF"
            // gives round(2.4) = 2, so it becomes "A**DEF". A single character gives 0 and stays
            // as it is.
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

    private void addJobViews(List<Resume.Job> jobs) {
        for (int i = 0; i < jobs.size(); i++) {
        	addView(createItemView(jobs.get(i), i, jobs.size(), false));
        }
        
    }
    
    public void setFuzzy(boolean fuzzy) {
        this.fuzzy = fuzzy;
    }
    
    public void setJobs(List<Resume.Job> jobs){
    	// Existing rows are cleared first, so each call replaces the list instead of appending to
    	// it.
    	this.removeAllViews();
    	addJobViews(jobs);
    }
   
}
