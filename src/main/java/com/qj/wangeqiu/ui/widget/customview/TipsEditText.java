/*
 * Compound input view that inflates tips_et, holding a TopScrollEditText and a tips TextView. The
 * constructor reads styled attributes: max length (default 100), hint, optional minimum edit
 * height and initial tip text. A text watcher updates the remaining-character count and removes a
 * leading "#topic#" as a whole when its closing separator is deleted. setTopic writes "#name#" at
 * the front of the content, replacing an existing leading topic. It highlights that span with
 * PublicConstants.CONTENT_TOPIC_COLOR and tells the edit text the current topic. mTopicName is the
 * shared state linking setTopic, the watcher and the edit text.
 */
package com.qj.wangeqiu.ui.widget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qj.wangeqiu.R;
import com.qj.wangeqiu.common.PublicConstants;

import java.util.List;

public class TipsEditText extends LinearLayout {
    private int maxLength;
    private TextView tv_tips;
    private TopScrollEditText et_content;
    public static final String TOPIC_SEPARATE = "#";
    /**
     * Topic name without separators; empty means no topic. The watcher relies on the text starting
     * with "#" + mTopicName + "#".
     */
    private String mTopicName = "";

    public String getTopicName() {
        return mTopicName;
    }

    public TipsEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tips_et, this);
        // init must run before the attributes are applied, because it assigns et_content and
        // tv_tips, which the following lines use.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipsEditText);
        maxLength = typedArray.getInt(R.styleable.TipsEditText_tips_max_length, 100);
        String hint = typedArray.getString(R.styleable.TipsEditText_tips_hint);
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        et_content.setHint(hint);
        int height = typedArray.getDimensionPixelSize(R.styleable.TipsEditText_tips_edit_height, 0);
        // A height of 0 means the attribute was absent. Otherwise the value becomes a minimum
        // height and the height wraps content, which requires et_content's parent to be a
        // RelativeLayout.
        if (height != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) et_content.getLayoutParams();
            et_content.setMinHeight(height);
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        String tips = typedArray.getString(R.styleable.TipsEditText_tips_text);
        tv_tips.setText(tips);
        typedArray.recycle();
    }


    private void init() {
        tv_tips = findViewById(R.id.tv_tips);
        et_content = findViewById(com.kotlin.basiclib.R.id.tv_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 删除话题结尾的分隔符时，整段移除话题
                if (!mTopicName.isEmpty()) {
                    int topicLength = mTopicName.length();
                    // With topic "abc" the text is "#abc#...", and the closing separator is at
                    // index 4 = length + 1. Deleting from there drops the whole "#abc#" by keeping
                    // only the text from index 5. Clearing mTopicName before setText stops the
                    // nested watcher call from matching again.
                    if (start == topicLength + 1 && count > 0) {
                        mTopicName = "";
                        et_content.setTopicTile(mTopicName);
                        et_content.setText(s.subSequence(topicLength + 2, s.length()));
                    }
                }
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is maxLength minus the current length; for example, 100 with 30
                // characters shows 70.
                tv_tips.setText("最多还可输入" + (maxLength - et_content.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (tv_tips != null) {
            tv_tips.setText("最多可以输入" + length + "个字");
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }

    }



    /**
     * EditText输入所有的字符*
     */
    public String getContent() {
        return et_content.getText().toString();
    }

    /**
     * EditText除去话题输入的字符*
     */
    public String getEditInputText() {
        return et_content.getEditInputText();
    }

    public int getLength(){
        return et_content.getText().toString().length();
    }

    public void setText(String str) {
        try {
            // Strings longer than maxLength are ignored rather than truncated; a null string
            // throws inside the try, is caught, and leaves the text unchanged.
            if (str.length() <= maxLength) {
                et_content.setText(str);
                et_content.setSelection(str.length());
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Unlike the String overload, no length check is made here.
     */
    public void setText(Spanned sp) {
        et_content.setText(sp);
    }

    public void setSelection(int index) {
        et_content.setSelection(index);
    }

    public void setHint(String str) {
        et_content.setHint(str);
    }

    public void setTextSize(float size) {
        et_content.setTextSize(size);
    }

    /**
     * 添加话题实现高亮
     */
    public void setTopic(String topicName) {
        mTopicName = topicName;
        StringBuilder sb = new StringBuilder();
        // Three cases: no "#" prepends "#name#"; a single "#" at index 0 prepends "#name#" and
        // keeps that "#"; otherwise the else branch keeps only the text after the first "#" found
        // after index 0.
        if (getContent().contains(TOPIC_SEPARATE)) {
            if (getContent().lastIndexOf(TOPIC_SEPARATE) == 0) {
                sb.append(TOPIC_SEPARATE);
                sb.append(topicName);
                sb.append(TOPIC_SEPARATE);
                sb.append(getContent());
            } else {
                // Example: content "#old#hello" gives index 4, the closing "#", so the result is
                // "#new#hello".
                int index = getContent().substring(1, getContent().length()).indexOf(TOPIC_SEPARATE) + 1;
                sb.append(TOPIC_SEPARATE);
                sb.append(topicName);
                sb.append(TOPIC_SEPARATE);
                sb.append(getContent().substring(index + 1, getContent().length()));
            }

        } else {
            sb.append(TOPIC_SEPARATE);
            sb.append(topicName);
            sb.append(TOPIC_SEPARATE);
            sb.append(getContent());
        }
        et_content.setTopicTile(mTopicName);
        setHeightLight(sb.toString(), PublicConstants.CONTENT_TOPIC_COLOR);

        // Moves the caret after the whole new text.
        et_content.setSelection(sb.toString().length());
    }

    private void setHeightLight(String text, String color) {
        int pre = text.indexOf(TOPIC_SEPARATE);
        if (pre == -1) {
            et_content.setText(text);
            return;
        }
        // If no second "#" exists, indexOf returns -1, so end equals pre and the text is set
        // without a span.
        int end = text.substring(pre + 1, text.length()).indexOf(TOPIC_SEPARATE) + pre + 1;
        if (pre == end) {
            et_content.setText(text);
            return;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(text);
        // The span covers both separators: for "#new#hello", pre 0 and end 4 color characters 0 to
        // 4.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), pre, end + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_content.setText(sp);
    }

    public interface OnPhoneGetListener {
        void onPhonesGet(List<String> list);
    }
}
