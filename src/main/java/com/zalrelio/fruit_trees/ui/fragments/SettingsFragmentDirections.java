/*
 * Offers two static factories, each wrapping a distinct fixed action id in a navigation action
 * with no arguments; the private constructor keeps the holder itself from being instantiated.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_SettingsFragment_to_MenuFragment);
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToAboutUsFragment() {
    return new ActionOnlyNavDirections(R.id.action_SettingsFragment_to_AboutUsFragment);
  }
}
