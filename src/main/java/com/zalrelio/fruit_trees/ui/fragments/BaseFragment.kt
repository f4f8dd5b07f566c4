/*
 * Generic base tying a fragment to a BaseViewModel subtype VM and a ViewBinding subtype B. binding
 * and viewModel are lateinit, so subclasses must assign them before use, or access throws.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.net.ConnectivityManager

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.zalrelio.fruit_trees.viewmodel.BaseViewModel

abstract class BaseFragment<VM : BaseViewModel, B : ViewBinding> : Fragment() {

    private val TAG: String = BaseFragment::class.java.name

    protected lateinit var binding: B
    protected lateinit var viewModel: VM

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var authToken: String? = null
}
