/*
 * Offers a static factory returning a navigation action that carries only its action id and an
 * empty argument set; instances are never created.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class AddTreeFragmentDirections {
  private AddTreeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAddFragmentToMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_AddFragment_to_MenuFragment);
  }
}
