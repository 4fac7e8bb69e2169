/*
 * Binds one numbered cell per answer record in a question card and picks its background from the
 * record's outcome: right, unanswered or wrong.
 */
package com.alrorio.tegang.view.adapter

import android.text.TextUtils
import android.widget.TextView

import com.alrorio.tegang.R
import com.alrorio.tegang.entity.AnswerQuestionRecordBean
import com.alrorio.tegang.utils.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AnswerQuestionCardAdapter(layoutId: Int) : BaseQuickAdapter<AnswerQuestionRecordBean, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: AnswerQuestionRecordBean) {
        val tvItemAnswerQuestionCard = holder.getView<TextView>(R.id.tvItemAnswerQuestionCard)
        // The number is the position plus one, so the first record shows 1.
        tvItemAnswerQuestionCard.setText("" + (holder.absoluteAdapterPosition + 1))
        // isRight is checked first, so a correct record gets the right background whatever its
        // answer text. Otherwise TextUtils.isEmpty treats both null and "" userAnswer as
        // unanswered, and any other answer counts as wrong.
        if (item.isRight) {
            //答题正确
            tvItemAnswerQuestionCard.background =
                ResourceUtils.getDrawable(R.mipmap.question_options_right)
        } else {
            if (TextUtils.isEmpty(item.userAnswer)) {
                //未做答
                tvItemAnswerQuestionCard.background =
                    ResourceUtils.getDrawable(R.mipmap.question_options_normal)
            } else {
                //答题错误
                tvItemAnswerQuestionCard.background =
                    ResourceUtils.getDrawable(R.mipmap.question_options_error)
            }
        }
    }
}
