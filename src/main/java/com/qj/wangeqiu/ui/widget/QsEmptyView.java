/*
 * Placeholder view that covers a content area with one of several looks: an empty message with
 * icon, a network error message, a loading spinner, a fading list image, or nothing. The
 * constructor reads the empty text and icon from XML, then init inflates the content full size as
 * the single child. Callers switch looks with showState; the text and icon setters only take
 * effect on the next showState call, and until the first call the inflated layout's own
 * visibilities show.
 */
package com.qj.wangeqiu.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.kotlin.basiclib.utils.NetworkUtil;
import com.qj.wangeqiu.R;

/**
 * QsEmptyView
 */
public class QsEmptyView extends RelativeLayout {


    private ImageView iv_empty;
    private LinearLayout empty_layout;
    private ImageView iv_list;
    private TextView empty_text;
    private ContentLoadingProgressBar content_loading;
    /**
     * Text for the EMPTY, LOADING and LIST states; null when the qs_empty_text attribute is absent
     * and no setter was called.
     */
    private String mEmprtyText;



    /**
     * Icon for the EMPTY state only; defaults to icon_net_error when the attribute is missing.
     */
    private int mResIcon;

    public void setEmprtyText(String emprtyText) {
        mEmprtyText = emprtyText;
    }

    /**
     * Last state passed to showState, including values that match no constant.
     */
    private int defaltState = EMPTY;


    /**
     * empty 状态
     */
    public static final int EMPTY = 0;
    /**
     * error状态
     */
    public static final int ERROR = 1;
    /**
     * list状态
     */
    public static final int LIST = 2;

    /**
     * loading状态
     */
    public static final int LOADING = 3;

    /**
     * 正常状态
     */
    public static final int NORMAL = -1;

    Context mContext;
    View rootView;

    public QsEmptyView(Context context) {
        this(context, null);
    }

    public QsEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public QsEmptyView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.qushare_empty, defStyleAttr, 0);
        this.mEmprtyText = typedArray.getString(R.styleable.qushare_empty_qs_empty_text);
        mResIcon = typedArray.getResourceId(R.styleable.qushare_empty_qs_empty_icon, R.mipmap.icon_net_error);

        typedArray.recycle();
        init();
    }


    /**
     * 初始化
     */

    private void init() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so the layout's root params are dropped; the MATCH_PARENT
        // params set below make it fill this view.
        rootView = View.inflate(mContext, R.layout.state_empty_layout, null);
        iv_empty = rootView.findViewById(R.id.iv_empty);
        iv_list = rootView.findViewById(R.id.iv_list);
        content_loading = rootView.findViewById(R.id.content_loading);
        empty_layout = rootView.findViewById(R.id.empty_layout);
        empty_text = rootView.findViewById(R.id.empty_text);

        rootView.setLayoutParams(params);
        addView(rootView);

    }


    /**
     * Each case sets the visibility of the message block, list image and progress bar together, so
     * every known state leaves one or none of them shown; an unknown value changes nothing on
     * screen.
     */
    public void showState(int state) {
        defaltState = state;
        switch (defaltState) {
            case LOADING:
                empty_layout.setVisibility(View.GONE);
                iv_list.setVisibility(View.GONE);
                content_loading.setVisibility(View.VISIBLE);
                empty_text.setText(mEmprtyText);
                break;
            case LIST:
                empty_layout.setVisibility(View.GONE);
                content_loading.setVisibility(View.GONE);
                empty_text.setText(mEmprtyText);
                // The alpha animation runs from 0 to 1 over 800 ms each time LIST is shown, so
                // repeated calls start the fade again.
                ObjectAnimator.ofFloat(iv_list, "alpha", 0f, 1f).setDuration(800).start();
                iv_list.setVisibility(View.VISIBLE);

                break;
            case ERROR:
                empty_layout.setVisibility(View.VISIBLE);
                iv_list.setVisibility(View.GONE);
                content_loading.setVisibility(View.GONE);
                // A network type of 0 selects the connection-failure message, any other value the
                // generic load-failure message; both use the same icon and ignore mEmprtyText and
                // mResIcon.
                int type = NetworkUtil.getNetworkType(getContext());
               if (type==0){
                   empty_text.setText("连接失败，检查网络并重试~~~");
                   iv_empty.setImageResource(R.mipmap.icon_net_error);
               } else {
                    empty_text.setText("加载失败了哦，请重试~~~");
                    iv_empty.setImageResource(R.mipmap.icon_net_error);
                }
                break;
            case EMPTY:

                empty_layout.setVisibility(View.VISIBLE);
                iv_list.setVisibility(View.GONE);
                content_loading.setVisibility(View.GONE);
                empty_text.setText(mEmprtyText);
                iv_empty.setImageResource(mResIcon);
                break;
            // NORMAL hides all three parts but leaves the last text and icon in place for the next
            // state.
            case NORMAL:
                empty_layout.setVisibility(View.GONE);
                iv_list.setVisibility(View.GONE);
                content_loading.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    public void setResIcon(int resIcon) {
        mResIcon = resIcon;
    }


    EmptyOnclickListner onclickListner;

    public void setEmptyOnclickListner(final EmptyOnclickListner emptyOnclickListner) {
        this.onclickListner = emptyOnclickListner;
    }

    public interface EmptyOnclickListner {
        void onEmptyClick();
    }


}
