package com.zalrelio.fruit_trees.ui.fragments

import androidx.fragment.app.Fragment

/**
 * Fragment producer
 *
 * @property fragment
 */
internal class FragmentProducer(private val fragment: Fragment) :
    () -> Fragment {
    /**
     * Invoke
     */
    override fun invoke() = fragment
}
