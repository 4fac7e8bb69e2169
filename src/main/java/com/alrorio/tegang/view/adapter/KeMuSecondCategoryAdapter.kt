/*
 * Shows second-level subject entries with a selection icon and keeps a list of the entries the
 * user has picked; a tap toggles the entry in that list and redraws every row. Whether a row
 * counts as selected is decided by matching its typeCode against the list, not by object identity.
 */
package com.alrorio.tegang.view.adapter

import android.text.TextUtils
import android.view.View

import com.alrorio.tegang.R
import com.alrorio.tegang.entity.KeMuBean
import com.alrorio.tegang.utils.AESUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList

class KeMuSecondCategoryAdapter(layoutId: Int) :
    BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {

    //选中的科目二级列表
    private val selectedKeMuList = arrayListOf<KeMuBean>()

    override fun convert(holder: BaseViewHolder, item: KeMuBean) {
        //科目名字
        holder.setText(R.id.tvItemKeMuCategoryName, "  " + AESUtils.decode(item.typeDesc))
        //是否被选中
        val isSelected = isSelected(item)
        holder.setImageResource(
            R.id.ivItemKeMuCategoryIcon,
            if (isSelected) R.mipmap.ke_mu_selected else R.mipmap.ke_mu_un_selected
        )
        //设置点击事件
        holder.itemView.setOnClickListener(View.OnClickListener {
            // isSelected was captured at bind time. notifyDataSetChanged rebinds every row, so the
            // captured value is fresh again before the next tap.
            if (isSelected) {
                selectedKeMuList.remove(item)
            } else {
                selectedKeMuList.add(item)
            }
            holder.setImageResource(
                R.id.ivItemKeMuCategoryIcon,
                if (isSelected) R.mipmap.ke_mu_un_selected else R.mipmap.ke_mu_selected
            )
            notifyDataSetChanged()
        })
    }

    //获取选中的科目类表
    fun getSelectedKeMuList(): ArrayList<KeMuBean> {
        // Returns the live list, not a copy.
        return this.selectedKeMuList
    }

    //设置选中的科目集合
    fun setSelectedKeMuList(arrayList: ArrayList<KeMuBean>) {
        // Copies the entries into the adapter's own list but does no redraw, so call it before the
        // data is set or refresh afterwards.
        selectedKeMuList.clear()
        selectedKeMuList.addAll(arrayList)
    }

    //是否选中了
    private fun isSelected(bean: KeMuBean): Boolean {
        var isSelected = false
        val num = selectedKeMuList.size
        for (i in 0 until num) {
            // TextUtils.equals handles null, so two entries with null typeCode match.
            if (TextUtils.equals(bean.typeCode, selectedKeMuList[i].typeCode)) {
                isSelected = true
                break
            }
        }
        return isSelected
    }
}
