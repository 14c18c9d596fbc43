/*
 * Binds each ranking row of SuccessiveRankBean.DataItem entries to item_successive, taking the
 * shown rank from the row's adapter position rather than from any item field, so items must arrive
 * already in rank order. convert first resets the rank views, then swaps in a medal image for the
 * top three rows, and finally fills the photo, nickname, history figure and a combined result
 * summary.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.makeramen.roundedimageview.RoundedImageView
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.user.SuccessiveRankBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto

class SuccessiveAdapter : BaseQuickAdapter<SuccessiveRankBean.DataItem, BaseViewHolder>(R.layout.item_successive){
    override fun convert(helper: BaseViewHolder, item: SuccessiveRankBean.DataItem) {

        // Rows are recycled, so every bind shows the number and hides the medal image; without
        // this reset a reused top-three row would keep its medal at a later position.
        val rankTv = helper.itemView.findViewById<TextView>(R.id.tv_rank)
                 rankTv.setVisible(true)
        val rankImg=helper.itemView.findViewById<ImageView>(R.id.iv_rank)
            rankImg.setVisible(false)
        // The first three ranks show a medal image instead of the number
        when(helper.adapterPosition){
            0->{
                helper.itemView.findViewById<TextView>(R.id.tv_rank).setVisible(false)
                helper.itemView.findViewById<ImageView>(R.id.iv_rank).setVisible(true)
                helper.itemView.findViewById<ImageView>(R.id.iv_rank).setImageResource(R.mipmap.icon_rank_first)
            }
            1->{
                helper.itemView.findViewById<TextView>(R.id.tv_rank).setVisible(false)
                helper.itemView.findViewById<ImageView>(R.id.iv_rank).setVisible(true)
                helper.itemView.findViewById<ImageView>(R.id.iv_rank).setImageResource(R.mipmap.icon_rank_two)
            }
            2->{
                helper.itemView.findViewById<TextView>(R.id.tv_rank).setVisible(false)
                helper.itemView.findViewById<ImageView>(R.id.iv_rank).setVisible(true)
                helper.itemView.findViewById<ImageView>(R.id.iv_rank).setImageResource(R.mipmap.icon_rand_three)
            }
        }

        // The number is written even for the top three, where it stays hidden; adapter position 4
        // shows "5".
        helper.itemView.findViewById<TextView>(R.id.tv_rank).text = (helper.adapterPosition+1).toString()
        withDefaltUserPhoto(helper.itemView.findViewById<RoundedImageView>(R.id.iv_photo),item.userPicture)
        helper.itemView.findViewById<TextView>(R.id.tv_name).text=item.userNickname
        helper.itemView.findViewById<TextView>(R.id.tv_number).text=item.history_success
        // Joins the three counts with fixed characters, so red 3, walk 1 and black 2 give
        // "3红1走2黑".
        helper.itemView.findViewById<TextView>(R.id.tv_success).text = "${item.red}红${item.walk}走${item.black}黑"
    }


}
