/*
 * Abstract ViewModel base that keeps a private BaseRepository reference and defines no behavior.
 */
package com.zalrelio.fruit_trees.viewmodel

import androidx.lifecycle.ViewModel

import com.zalrelio.fruit_trees.repositories.BaseRepository

abstract class BaseViewModel(private val repository: BaseRepository) : ViewModel() {
    private val TAG = BaseViewModel::class.java.name



}
