/*
 * Holds the single required Tree argument for a navigation destination and moves it between a
 * Bundle, a SavedStateHandle and a typed getter. fromBundle and fromSavedStateHandle read the
 * "tree" key into a private map and reject a missing or null value, while toBundle and
 * toSavedStateHandle write it back under the same key. The nested Builder keeps its own map, so it
 * can be filled from a Tree or copied from existing args and then turned into a new instance with
 * build. equals, hashCode and toString all read the value through getTree.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.zalrelio.fruit_trees.database.entity.Tree;

import java.io.Serializable;
import java.util.HashMap;

public class DetailFragmentArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private DetailFragmentArgs() {
  }

  /**
   * Copies the entries, so later changes to the Builder's map do not alter an instance that was
   * already built.
   */
  private DetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DetailFragmentArgs __result = new DetailFragmentArgs();
    // The class loader is set before any read so that a stored Tree can be restored with this
    // app's classes.
    bundle.setClassLoader(DetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tree")) {
      // A runtime check: Tree must be Parcelable or Serializable to be read from a Bundle,
      // otherwise this throws UnsupportedOperationException even when the key is present.
      if (Parcelable.class.isAssignableFrom(Tree.class) || Serializable.class.isAssignableFrom(Tree.class)) {
        Tree tree;
        tree = (Tree) bundle.get("tree");
        // A key that is present but holds null is rejected just like a missing key.
        if (tree == null) {
          throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("tree", tree);
      } else {
        throw new UnsupportedOperationException(Tree.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"tree\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DetailFragmentArgs __result = new DetailFragmentArgs();
    if (savedStateHandle.contains("tree")) {
      Tree tree;
      // SavedStateHandle.get is generic, so the value is assigned without the cast or the
      // Parcelable/Serializable check that fromBundle uses.
      tree = savedStateHandle.get("tree");
      if (tree == null) {
        throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tree", tree);
    } else {
      throw new IllegalArgumentException("Required argument \"tree\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unused")
  public Tree getTree() {
    // Returns null only if the map lacks the key; every public factory and Builder path puts a
    // non-null Tree or throws.
    return (Tree) arguments.get("tree");
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes nothing when the key is absent, which leaves the returned Bundle empty.
    if (arguments.containsKey("tree")) {
      Tree tree = (Tree) arguments.get("tree");
      // Parcelable is chosen first when Tree implements both interfaces;
      // UnsupportedOperationException is thrown if it implements neither.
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

  @SuppressWarnings("unused")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, but writes into a fresh SavedStateHandle with the same
    // Parcelable-before-Serializable order.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("tree")) {
      Tree tree = (Tree) arguments.get("tree");
      if (Parcelable.class.isAssignableFrom(Tree.class) || tree == null) {
        __result.set("tree", Parcelable.class.cast(tree));
      } else if (Serializable.class.isAssignableFrom(Tree.class)) {
        __result.set("tree", Serializable.class.cast(tree));
      } else {
        throw new UnsupportedOperationException(Tree.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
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
    DetailFragmentArgs that = (DetailFragmentArgs) object;
    // Key presence is compared before the values, so an instance without "tree" never equals one
    // that holds it.
    if (arguments.containsKey("tree") != that.arguments.containsKey("tree")) {
      return false;
    }
    if (getTree() != null ? !getTree().equals(that.getTree()) : that.getTree() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unused")
  public int hashCode() {
    int result = 1;
    // Example: a Tree whose hashCode is 5 gives 31 * 1 + 5 = 36, and a missing tree gives 31.
    result = 31 * result + (getTree() != null ? getTree().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unused")
  public String toString() {
    return "DetailFragmentArgs{"
        + "tree=" + getTree()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(@NonNull DetailFragmentArgs original) {
      // Copies the entries, so later setTree calls on this builder leave the original instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unused")
    public Builder(@NonNull Tree tree) {
      if (tree == null) {
        throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tree", tree);
    }

    @SuppressWarnings("unused")
    @NonNull
    public DetailFragmentArgs build() {
      // Each build copies the current map, so one builder can produce several independent
      // instances.
      DetailFragmentArgs result = new DetailFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unused")
    @NonNull
    public Builder setTree(@NonNull Tree tree) {
      if (tree == null) {
        throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tree", tree);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public Tree getTree() {
      return (Tree) arguments.get("tree");
    }
  }
}
