/*
 * A RelativeLayout that inflates a three-row picker for host, draw and guest, keeps the chosen row
 * as 1, 2 or 3, and shows that choice through the selected state of each row and its two text
 * views. Every constructor runs init, which finds the child views, highlights the host row and
 * wires row clicks that store the position and then call switchSelect. setSelectPostion does the
 * same from code, and setOdds fills the odds texts from a comma-separated string. The lateinit
 * views are set only inside init, so the other methods work once construction has finished.
 */
package com.qj.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R

class MatchSelectLayout : RelativeLayout {
    lateinit var mContext: Context
    lateinit var ll_host:LinearLayout
    lateinit var ll_draw:LinearLayout
    lateinit var ll_guest:LinearLayout
    lateinit var tv_host:TextView
    lateinit var tv_draw:TextView
    lateinit var tv_guest:TextView
    lateinit var tv_host_title:TextView
    lateinit var tv_draw_title:TextView
    lateinit var tv_guest_title:TextView
    lateinit var mRootView: View
    // 1 = host, 2 = draw, 3 = guest
    private var selectPostion:Int=1

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun getSelectPostion():Int{
        return this.selectPostion
    }

    /**
     * Stores the value and highlights its row; a value other than 1, 2 or 3 leaves the rows as they are.
     */
    fun setSelectPostion(position: Int){
        this.selectPostion=position
        when (position) {
            1 -> switchSelect(ll_host, tv_host, tv_host_title)
            2 -> switchSelect(ll_draw, tv_draw, tv_draw_title)
            3 -> switchSelect(ll_guest, tv_guest, tv_guest_title)
        }
    }

    /**
     * Inflates with no parent and sets the params by hand; addView at the end attaches this root
     * as the layout's child.
     */
    private fun init(context: Context) {
        mContext = context
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mRootView = View.inflate(mContext, R.layout.layout_matchselect, null)
        mRootView.layoutParams = params
        ll_host = mRootView.findViewById(R.id.ll_host)
        ll_draw = mRootView.findViewById(R.id.ll_draw)
        ll_guest = mRootView.findViewById(R.id.ll_guest)
        tv_host = mRootView.findViewById(R.id.tv_host)
        tv_draw = mRootView.findViewById(R.id.tv_draw)
        tv_guest = mRootView.findViewById(R.id.tv_guest)
        tv_host_title = mRootView.findViewById(R.id.tv_host_title)
        tv_draw_title = mRootView.findViewById(R.id.tv_draw_title)
        tv_guest_title = mRootView.findViewById(R.id.tv_guest_title)
        // Matches the starting selectPostion of 1, so the host row is highlighted before any click
        // or switchSelect call.
        ll_host.isSelected=true
        tv_host.isSelected=true
        tv_host_title.isSelected=true
        ll_host.click {
            selectPostion=1
            switchSelect(ll_host,tv_host,tv_host_title)
        }
        ll_draw.click {
            selectPostion=2
            switchSelect(ll_draw,tv_draw,tv_draw_title)
        }
        ll_guest.click {
            selectPostion=3
            switchSelect(ll_guest,tv_guest,tv_guest_title)
        }
        addView(mRootView)
    }
    /**
     * The same resource id is applied to all three rows.
     */
    fun selectBackgroundRes(res:Int){
        ll_host.setBackgroundResource(res)
        ll_draw.setBackgroundResource(res)
        ll_guest.setBackgroundResource(res)
    }
    /**
     * Only the clickable flags change; setSelectPostion can still move the highlight afterwards.
     */
    fun cancelClickable(){
        ll_draw.isClickable=false
        ll_host.isClickable=false
        ll_guest.isClickable=false
    }
    /**
     * Clears all nine selected flags first, so after the call only the given row and its two texts
     * are selected.
     */
    fun switchSelect(row: LinearLayout, oddsText: TextView, titleText: TextView){
        ll_host.isSelected=false
        ll_guest.isSelected=false
        ll_draw.isSelected=false
        tv_host.isSelected=false
        tv_draw.isSelected=false
        tv_guest.isSelected=false
        tv_guest_title.isSelected=false
        tv_host_title.isSelected=false
        tv_draw_title.isSelected=false
        row.isSelected=true
        oddsText.isSelected=true
        titleText.isSelected=true
    }
    // odds come as "host,draw,guest"
    fun setOdds(odds:String){
        // Returns early because an empty string would split into one empty element and blank the
        // host text.
        if (odds.isEmpty()) return
        val odds_arr=odds.split(",")
        // split returns at least one element, so this branch runs for every non-empty string.
        if (!odds_arr.isNullOrEmpty()){
            tv_host.setVisible(true)
            tv_host.text=odds_arr[0]
        }
        // For example, "1.5,3.2" fills host and draw but leaves the guest text and its visibility
        // unchanged. Elements after the third are ignored.
        if (odds_arr.size>1){
            tv_draw.setVisible(true)
            tv_draw.text=odds_arr[1]
        }
        if (odds_arr.size>2){
            tv_guest.setVisible(true)
            tv_guest.text=odds_arr[2]
        }
    }
}
