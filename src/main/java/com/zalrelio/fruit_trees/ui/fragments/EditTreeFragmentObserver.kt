package com.zalrelio.fruit_trees.ui.fragments

import androidx.lifecycle.Observer

/**
 * Observer that forwards every changed value to [function].
 *
 * @param function the function called with each new value
 */
internal class EditTreeFragmentObserver(private val function: (Any?) -> Unit) :
    Observer<Any?> {
    /**
     * On changed
     *
     * @param value
     */
    override fun onChanged(value: Any?) {
        // Null values are passed on to the function unchanged.
        function(value)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is EditTreeFragmentObserver && function == other.function

    /**
     * Hash follows the wrapped function so it agrees with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
