/*
 * Provides one static factory that wraps a fixed action id in a navigation action carrying no
 * arguments; instantiation is blocked.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class EditTreeFragmentDirections {
  private EditTreeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionEditFragmentToMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_EditFragment_to_MenuFragment);
  }
}
