/*
 * Exposes a single static factory that wraps one fixed action id in a navigation action without
 * arguments; the private constructor prevents instantiation.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class BackupCopyFragmentDirections {
  private BackupCopyFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBackupCopyFragmentToMenuFragment() {
    return new ActionOnlyNavDirections(R.id.action_BackupCopyFragment_to_MenuFragment);
  }
}
