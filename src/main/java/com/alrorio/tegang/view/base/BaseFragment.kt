/*
 * Inflates the fragment's binding in onCreateView and calls initData from onViewCreated, once the
 * view exists. binding is reassigned whenever the view is recreated, so an older binding refers to
 * a discarded view.
 */
package com.alrorio.tegang.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment(), View.OnClickListener {

    lateinit var binding: VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = setLayoutViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    abstract fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initData()

    /**
     * This does nothing unless a subclass overrides it, which lets a subclass pass itself as a
     * click listener.
     */
    override fun onClick(v: View) {
    }
}
