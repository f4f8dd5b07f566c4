/*
 * Supplies one argument-free navigation action through a static factory that wraps a fixed action
 * id; the private constructor blocks instances of this holder.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class AboutUsFragmentDirections {
  private AboutUsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAboutUsFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_AboutUsFragment_to_SettingsFragment);
  }
}
