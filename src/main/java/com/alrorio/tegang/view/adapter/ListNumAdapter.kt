/*
 * Shows each chapter's decoded title and a question count, where type chooses which count field is
 * shown: errors, notes or collections.
 */
package com.alrorio.tegang.view.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.alrorio.tegang.R
import com.alrorio.tegang.database.question.room.entity.ListBean
import com.alrorio.tegang.utils.AESUtils
import com.alrorio.tegang.utils.AndroidUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The default type 0 matches no constant, so the count shows as 0, for example "共0题".
 */
class ListNumAdapter(layoutId: Int, var type: Int = 0) :
    BaseQuickAdapter<ListBean, BaseViewHolder>(layoutId) {

    /**
     * The values that type is compared with in convert.
     */
    companion object {

        //展示我的收藏
        const val TYPE_SHOW_MY_COLLECTION = 1
        const val TYPE_SHOW_MY_NOTE = 2
        const val TYPE_SHOW_MY_MISTAKE = 3
    }

    override fun convert(holder: BaseViewHolder, item: ListBean) {
        //标题
        val tvItemListNumFirstChapterTitle =
            holder.getView<TextView>(R.id.tvItemListNumFirstChapterTitle)
        val itemTitle = AESUtils.decode(item.title)
        val layoutParams = tvItemListNumFirstChapterTitle.layoutParams as ViewGroup.MarginLayoutParams
        // Titles that start with 【 get a 5dp left margin and others get 15dp, each converted to
        // pixels with AndroidUtils.dp2px. Both branches set the margin because rows are reused.
        if (itemTitle.startsWith("【")) {
            layoutParams.leftMargin = AndroidUtils.dp2px(5f)
        } else {
            layoutParams.leftMargin = AndroidUtils.dp2px(15f)
        }
        // Assigning the params back applies the changed margin to the view.
        tvItemListNumFirstChapterTitle.layoutParams = layoutParams
        tvItemListNumFirstChapterTitle.text = itemTitle
        //题目的数量
        val questionNumber = when (type) {
            TYPE_SHOW_MY_MISTAKE -> item.errorNum
            TYPE_SHOW_MY_NOTE -> item.noteNum
            TYPE_SHOW_MY_COLLECTION -> {
                item.collectNum
            }

            else -> {
                0
            }
        }
        //总数
        holder.setText(R.id.tvItemListNumFirstTotalCount, "共${questionNumber}题")
    }
}
