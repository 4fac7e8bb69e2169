/*
 * Hosts the My tab and a list of second-level subjects, keeps at most one subject chosen and tells
 * listeners when the choice changes. TabMyFragment is registered as the only listener and placed
 * in the container. Subjects load from the question bank on an IO thread and are shown on the main
 * thread, with the one whose typeCode matches the saved default preselected.
 */
package com.alrorio.tegang.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrorio.tegang.R
import com.alrorio.tegang.database.question.QuestionBankDatabase
import com.alrorio.tegang.databinding.ActivityMainBinding
import com.alrorio.tegang.entity.KeMuBean
import com.alrorio.tegang.utils.PreferenceUtils
import com.alrorio.tegang.view.adapter.KeMuSecondCategoryAdapter
import com.alrorio.tegang.view.base.BaseActivity
import com.alrorio.tegang.view.fragment.TabMyFragment

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class MainActivity : BaseActivity<ActivityMainBinding>() {

    interface IKeMuChangedListener {
        fun onSecondKeMuChanged(keMuBean: KeMuBean?)
    }

    /**
     * Listeners are notified in registration order on each change of the chosen subject, including
     * a change to null.
     */
    private val keMuChangedListeners = arrayListOf<IKeMuChangedListener>()
    private val keMuAdapter = KeMuSecondCategoryAdapter(R.layout.item_ke_mu_category)
    /**
     * This is the subject last reported to listeners. It is compared by identity, so an equal but
     * different object counts as a change.
     */
    private var currentKeMu: KeMuBean? = null

    override fun setLayoutViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initData() {
        val tabMyFragment = TabMyFragment()
        keMuChangedListeners.add(tabMyFragment)
        supportFragmentManager.beginTransaction().replace(R.id.flMainContainer, tabMyFragment)
            .commit()
        binding.rvMainKeMu.layoutManager = LinearLayoutManager(this)
        binding.rvMainKeMu.adapter = keMuAdapter
        // The adapter refreshes itself after each tap: one subject stays chosen, and a new choice
        // is handed to the listeners.
        keMuAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val selected = keMuAdapter.getSelectedKeMuList()
                // The last entry is taken as the newest tap: with [A, B] selected, B stays and A
                // is dropped. An empty selection yields null.
                val chosen = selected.lastOrNull()
                if (selected.size > 1) keMuAdapter.setSelectedKeMuList(arrayListOf(chosen!!))
                if (chosen !== currentKeMu) {
                    currentKeMu = chosen
                    keMuChangedListeners.forEach { it.onSecondKeMuChanged(chosen) }
                }
            }
        })
        Observable.fromCallable { QuestionBankDatabase.getInstance(this).keMuDao.secondKeMuList }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                val defaultTypeCode = PreferenceUtils.getInstance().defaultTypeCode
                // This is set before setList, so if the new list reaches onChanged the
                // preselection compares identical and no listener is told of it. With no match it
                // stays null and nothing is selected.
                currentKeMu = list.firstOrNull { it.typeCode == defaultTypeCode }
                keMuAdapter.setSelectedKeMuList(ArrayList(listOfNotNull(currentKeMu)))
                keMuAdapter.setList(list)
            }
    }
}
