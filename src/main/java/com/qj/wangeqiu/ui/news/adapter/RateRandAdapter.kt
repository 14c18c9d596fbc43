/*
 * Renders a ranking row: the first three positions show a medal image and later ones a numeric
 * rank, plus avatar, nickname, rate as a percentage and a red/walk/black tally.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.user.SuccessiveRankBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_successive.view.*

class RateRandAdapter : BaseQuickAdapter<SuccessiveRankBean.DataItem, BaseViewHolder>(R.layout.item_successive) {

    override fun convert(helper: BaseViewHolder, item: SuccessiveRankBean.DataItem) {

        // Reset to the numeric badge first, since a reused row may still carry a medal from an
        // earlier top-three position.
        helper.itemView.tv_rank.setVisible(true)
        helper.itemView.iv_rank.setVisible(false)



        // Rank comes from the holder's adapter position rather than from the item, so list order
        // defines the rank.
        when (helper.adapterPosition) {
            0 -> {
                helper.itemView.tv_rank.setVisible(false)
                helper.itemView.iv_rank.setVisible(true)
                helper.itemView.iv_rank.setImageResource(R.mipmap.icon_rank_first)
            }
            1 -> {
                helper.itemView.tv_rank.setVisible(false)
                helper.itemView.iv_rank.setVisible(true)
                helper.itemView.iv_rank.setImageResource(R.mipmap.icon_rank_two)
            }
            2 -> {
                helper.itemView.tv_rank.setVisible(false)
                helper.itemView.iv_rank.setVisible(true)
                helper.itemView.iv_rank.setImageResource(R.mipmap.icon_rand_three)
            }
        }

        // The text is set even when hidden for the top three; position 4 reads "5".
        helper.itemView.tv_rank.text = (helper.adapterPosition + 1).toString()

        helper.itemView.iv_photo.withDefaltUserPhoto(item.userPicture)

        helper.itemView.tv_name.text = item.userNickname
        // at most the first four characters of the rate
        helper.itemView.tv_number.text = item.rate.take(4) + "%"
        // Counts are joined with their labels, so red "3", walk "1" and black "2" give "3红1走2黑".
        helper.itemView.tv_success.text = item.red + "红" + item.walk + "走" +item.black + "黑"



    }


}
