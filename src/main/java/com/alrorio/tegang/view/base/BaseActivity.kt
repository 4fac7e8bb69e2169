/*
 * Creates each screen's view binding in onCreate, sets its root as the content and then calls
 * initData, so subclasses may use binding there but not earlier.
 */
package com.alrorio.tegang.view.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setLayoutViewBinding()
        setContentView(binding.root)
        initData()
    }

    abstract fun setLayoutViewBinding(): VB

    abstract fun initData()
}
