package com.zalrelio.fruit_trees.ui.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

/**
 * View model store producer
 *
 * @property ownerDelegate
 */
internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    /**
     * Invoke
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
