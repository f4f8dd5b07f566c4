package com.zalrelio.fruit_trees.ui.fragments

import androidx.lifecycle.ViewModelStoreOwner

/**
 * View model store owner producer
 *
 * @property ownerProducer
 */
internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    /**
     * Invoke
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
