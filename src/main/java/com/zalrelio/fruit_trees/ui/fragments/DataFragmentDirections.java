/*
 * Returns, from one static factory, a navigation action holding only a fixed action id and no
 * arguments; the class cannot be instantiated.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class DataFragmentDirections {
  private DataFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDataFragmentToMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_DataFragment_to_MenuFragment);
  }
}
