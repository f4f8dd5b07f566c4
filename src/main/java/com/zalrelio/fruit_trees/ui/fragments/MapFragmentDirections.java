/*
 * Returns a navigation action with only a fixed action id and an empty argument set; the private
 * constructor stops instances.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class MapFragmentDirections {
  private MapFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMapFragmentToMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_MapFragment_to_MenuFragment);
  }
}
