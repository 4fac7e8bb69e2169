/*
 * Lists saved question records of type Collect, ErrorRecord or Note, and adds a delete mode in
 * which each row's end icon toggles the record in a selection list. convert binds the time, the
 * answer line and the icon from the record. getQuestionTitle loads the question from the given
 * database on an io thread, decodes it with AESUtils and sets it on the main thread.
 * isReadyDeleteItems and listSelectedItems are read on every bind, so each change to them is
 * followed by notifyDataSetChanged, which redraws all rows.
 */
package com.alrorio.tegang.view.adapter

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ImageView

import com.alrorio.tegang.R
import com.alrorio.tegang.database.business.room.entity.Collect
import com.alrorio.tegang.database.business.room.entity.ErrorRecord
import com.alrorio.tegang.database.business.room.entity.Note
import com.alrorio.tegang.database.question.room.dao.QuestionDatabaseDao
import com.alrorio.tegang.database.question.room.entity.Question
import com.alrorio.tegang.utils.AESUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList

/**
 * database is handed straight to queryQuestionById for each title lookup.
 */
class CommonRecordListAdapter<T>(layoutId: Int, var database: SQLiteDatabase? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutId) {

    //是否准备删除item项
    private var isReadyDeleteItems: Boolean = false

    //选中的指定项
    private val listSelectedItems = ArrayList<T>()

    override fun convert(holder: BaseViewHolder, itemT: T) {
        //查询题目的文本内容
        getQuestionTitle(itemT, holder)
        //添加的时间
        holder.setText(
            R.id.tvItemCommonRecordListTime, when (itemT) {
                is Collect -> itemT.rawAddTime
                is ErrorRecord -> ""
                is Note -> itemT.rawAddTime
                else -> {
                    ""
                }
            }
        )
        //错题的答案
        if (itemT is ErrorRecord) {
            // Only error records show the user's answer.
            holder.setText(R.id.tvItemCommonRecordListAnswer, "你的答案：" + itemT.userAnswer)
            // The answer view is shown here and hidden in the other branch because rows are reused
            // across record types.
            holder.setGone(R.id.tvItemCommonRecordListAnswer, false)
        } else {
            holder.setGone(R.id.tvItemCommonRecordListAnswer, true)
        }
        //item的结束点击区域的选中状态
        holder.setImageResource(
            R.id.ivItemCommonRecordListEndIcon,
            if (isReadyDeleteItems) {
                // contains uses the equals of T, so an item counts as selected when an equal
                // object is in the list.
                if (listSelectedItems.contains(itemT)) R.mipmap.ke_mu_selected else R.mipmap.ke_mu_un_selected
            } else {
                R.mipmap.icon_more
            }
        )
        //点击数据处理
        holder.getView<ImageView>(R.id.ivItemCommonRecordListEndIcon).apply {
            setOnClickListener {
                // Outside delete mode a tap on the icon does nothing here.
                if (isReadyDeleteItems) {
                    if (listSelectedItems.contains(itemT)) {
                        listSelectedItems.remove(itemT)
                    } else {
                        listSelectedItems.add(itemT)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    //获取题目的标题
    private fun getQuestionTitle(itemT: T, holder: BaseViewHolder) {
        // Records of the three known types must have a non-null questionId, or the !! throws. Any
        // other type gets -1.
        val questionId: Long = when (itemT) {
            is Collect -> itemT.questionId!!
            is ErrorRecord -> itemT.questionId!!
            is Note -> itemT.questionId!!
            else -> {
                -1
            }
        }
        // The row may be rebound before its title arrives; the tag tells which question it shows now.
        val titleView = holder.getView<View>(R.id.tvItemCommonRecordListTitle)
        titleView.tag = questionId
        // With -1 no query runs, and the title keeps whatever text the reused row showed before.
        if (questionId != -1L) {
            // The Long id is narrowed with toInt for the lookup.
            QuestionDatabaseDao.getInstance().queryQuestionById(database, questionId.toInt())
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Question> {
                    override fun accept(question: Question) {
                        // The Long tag is compared by equals, so a result that arrives after the
                        // row was rebound to another id is dropped.
                        if (titleView.tag == questionId) holder.setText(
                            R.id.tvItemCommonRecordListTitle,
                            AESUtils.decode(question.question)
                        )
                    }
                })
        }
    }

    /**
     * 设置是否准备删除item项
     * @param isDeleteItem Boolean
     */
    fun setReadyDeleteItems(isDeleteItem: Boolean) {
        // Leaving delete mode does not clear listSelectedItems, so earlier picks show again when
        // the mode is entered again.
        isReadyDeleteItems = isDeleteItem
        //刷新页面
        notifyDataSetChanged()
    }

    /**
     * get isReadyDeleteItems
     * @return Boolean
     */
    fun isReadyDeleteStatus(): Boolean = isReadyDeleteItems

    fun addSelectedItem(itemT: T) {
        // The item is added without a membership check. Adding it twice stores two entries, and a
        // single removeSelectedItem then leaves it selected.
        listSelectedItems.add(itemT)
        notifyDataSetChanged()
    }

    fun removeSelectedItem(itemT: T) {
        listSelectedItems.remove(itemT)
        notifyDataSetChanged()
    }

    fun isItemSelected(itemT: T): Boolean = listSelectedItems.contains(itemT)

    /**
     * Returns the live list, so changes made by a caller alter the selection without a redraw.
     */
    fun getSelectedItems(): ArrayList<T> = listSelectedItems
}
