/*
 * Gathers the navigation actions that start from one screen. Six static factories wrap a fixed
 * action id with no arguments, and one, actionMenuFragmentToListFragment, requires a Tree. That
 * Tree-carrying action keeps its value in a private map under "tree", turns it into a Bundle in
 * getArguments, and reports its own fixed id from getActionId. Its equals and hashCode cover both
 * the Tree and the id.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;
import com.zalrelio.fruit_trees.database.entity.Tree;

import java.io.Serializable;
import java.util.HashMap;

public class MenuFragmentDirections {
  private MenuFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMenuFragmentToAddFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_AddFragment);
  }

  /**
   * The only factory here that takes an argument; a null Tree throws IllegalArgumentException from
   * the action's constructor.
   */
  @NonNull
  public static ActionMenuFragmentToListFragment actionMenuFragmentToListFragment(
      @NonNull Tree tree) {
    return new ActionMenuFragmentToListFragment(tree);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToMapFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_MapFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToDataFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_DataFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToBackupCopyFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_BackupCopyFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_SettingsFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToWikiFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_WikiFragment);
  }

  @SuppressWarnings("unused")
  public static class ActionMenuFragmentToListFragment implements NavDirections {
    /**
     * Holds the Tree under "tree"; the constructor and setTree both reject null, so the entry is
     * always present.
     */
    private final HashMap arguments = new HashMap();

    private ActionMenuFragmentToListFragment(@NonNull Tree tree) {
      if (tree == null) {
        throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tree", tree);
    }

    @NonNull
    @SuppressWarnings("unused")
    public ActionMenuFragmentToListFragment setTree(@NonNull Tree tree) {
      // Replaces the Tree on this same object and returns it for chaining; a null Tree throws
      // instead of clearing the entry.
      if (tree == null) {
        throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tree", tree);
      return this;
    }

    @Override
    @SuppressWarnings("unused")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key check only matters for an empty map; since the constructor always puts the Tree,
      // it is written in practice.
      if (arguments.containsKey("tree")) {
        Tree tree = (Tree) arguments.get("tree");
        // Parcelable is preferred when Tree implements both interfaces; if it implements neither,
        // this throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(Tree.class) || tree == null) {
          __result.putParcelable("tree", Parcelable.class.cast(tree));
        } else if (Serializable.class.isAssignableFrom(Tree.class)) {
          __result.putSerializable("tree", Serializable.class.cast(tree));
        } else {
          throw new UnsupportedOperationException(Tree.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unused")
    public int getActionId() {
      return R.id.action_MenuFragment_to_ListFragment;
    }

    @SuppressWarnings("unused")
    @NonNull
    public Tree getTree() {
      return (Tree) arguments.get("tree");
    }

    @Override
    @SuppressWarnings("unused")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMenuFragmentToListFragment that = (ActionMenuFragmentToListFragment) object;
      if (arguments.containsKey("tree") != that.arguments.containsKey("tree")) {
        return false;
      }
      if (getTree() != null ? !getTree().equals(that.getTree()) : that.getTree() != null) {
        return false;
      }
      // The action id is also compared, even though every instance of this class returns the same
      // id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unused")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTree() != null ? getTree().hashCode() : 0);
      // Example: a Tree hashCode of 4 and an action id of 9 give (31 * 1 + 4) * 31 + 9 = 35 * 31 +
      // 9 = 1094.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unused")
    public String toString() {
      return "ActionMenuFragmentToListFragment(actionId=" + getActionId() + "){"
          + "tree=" + getTree()
          + "}";
    }
  }
}
