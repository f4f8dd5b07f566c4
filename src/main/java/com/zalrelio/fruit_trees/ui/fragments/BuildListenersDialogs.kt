package com.zalrelio.fruit_trees.ui.fragments

/**
 * Suspends until checkAndShowDialogs returns, and yields its result.
 */
internal suspend fun EditTreeFragment.buildListenersDialogs() = checkAndShowDialogs(
    3,
)
