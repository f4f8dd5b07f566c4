package com.zalrelio.fruit_trees.ui.listeners

import com.zalrelio.fruit_trees.database.entity.Tree

/**
 * Delete actions of a tree row; TreesFragment implements it and TreeAdapter calls it.
 */
interface RecordDeleteListener {
    fun deleteTree(tree: Tree)
    fun askBeforeDeleting(tree: Tree)
}
