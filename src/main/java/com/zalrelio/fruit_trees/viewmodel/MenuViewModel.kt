/*
 * Empty ViewModel declaring no state or methods of its own.
 */
package com.zalrelio.fruit_trees.viewmodel

import androidx.lifecycle.ViewModel

class MenuViewModel : ViewModel() {
}
