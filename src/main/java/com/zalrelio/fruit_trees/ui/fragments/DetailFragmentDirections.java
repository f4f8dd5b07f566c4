/*
 * Builds the navigation action that leaves this screen with a required Tree. The static factory
 * creates ActionDetailFragmentToListFragment, whose private map holds the Tree under "tree".
 * getArguments turns that map into a Bundle, and getActionId returns a fixed action id; these are
 * the two pieces a NavDirections consumer reads. equals and hashCode combine the Tree and the id.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;
import com.zalrelio.fruit_trees.database.entity.Tree;

import java.io.Serializable;
import java.util.HashMap;

public class DetailFragmentDirections {
  private DetailFragmentDirections() {
  }

  @NonNull
  public static ActionDetailFragmentToListFragment actionDetailFragmentToListFragment(
      @NonNull Tree tree) {
    return new ActionDetailFragmentToListFragment(tree);
  }

  @SuppressWarnings("unused")
  public static class ActionDetailFragmentToListFragment implements NavDirections {
    /**
     * Only the "tree" key is used; both the private constructor and setTree refuse null, so every
     * instance holds a Tree.
     */
    private final HashMap arguments = new HashMap();

    private ActionDetailFragmentToListFragment(@NonNull Tree tree) {
      if (tree == null) {
        throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tree", tree);
    }

    @NonNull
    @SuppressWarnings("unused")
    public ActionDetailFragmentToListFragment setTree(@NonNull Tree tree) {
      // Overwrites the Tree on this same action object and returns it, so an action can be
      // adjusted before it is handed to navigation.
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
      // A new Bundle is made on each call, so the Bundle a caller receives is not shared with this
      // action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("tree")) {
        Tree tree = (Tree) arguments.get("tree");
        // Parcelable is chosen when Tree implements both interfaces; if it implements neither,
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
      return R.id.action_DetailFragment_to_ListFragment;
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
      ActionDetailFragmentToListFragment that = (ActionDetailFragmentToListFragment) object;
      if (arguments.containsKey("tree") != that.arguments.containsKey("tree")) {
        return false;
      }
      if (getTree() != null ? !getTree().equals(that.getTree()) : that.getTree() != null) {
        return false;
      }
      // The action id is compared as well, although every instance of this class returns the same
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
      // Example: a Tree with hashCode 5 and an action id of 7 give (31 * 1 + 5) * 31 + 7 = 36 * 31
      // + 7 = 1123.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unused")
    public String toString() {
      return "ActionDetailFragmentToListFragment(actionId=" + getActionId() + "){"
          + "tree=" + getTree()
          + "}";
    }
  }
}
