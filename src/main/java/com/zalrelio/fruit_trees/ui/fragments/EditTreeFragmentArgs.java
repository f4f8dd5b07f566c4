/*
 * Carries the one required Tree argument for a destination and converts it to and from a Bundle
 * and a SavedStateHandle. The two static readers fill a private map under the "tree" key and throw
 * when the key is missing or its value is null. The two writers copy it back out under the same
 * key. The nested Builder holds a separate map that can start from a Tree or from existing args,
 * and build copies it into a new instance. getTree feeds equals, hashCode and toString.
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

public class EditTreeFragmentArgs implements NavArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private EditTreeFragmentArgs() {
  }

  /**
   * Entries are copied, so a Builder that keeps changing does not affect instances it already
   * built.
   */
  private EditTreeFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static EditTreeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EditTreeFragmentArgs __result = new EditTreeFragmentArgs();
    // The class loader must be set before reading, or a custom Tree class may not be found when
    // the Bundle is unpacked.
    bundle.setClassLoader(EditTreeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tree")) {
      // Checked at runtime: unless Tree is Parcelable or Serializable, this throws
      // UnsupportedOperationException even though the key exists.
      if (Parcelable.class.isAssignableFrom(Tree.class) || Serializable.class.isAssignableFrom(Tree.class)) {
        Tree tree;
        tree = (Tree) bundle.get("tree");
        // Null under a present key is treated as an error, the same as an absent key.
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
  public static EditTreeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EditTreeFragmentArgs __result = new EditTreeFragmentArgs();
    if (savedStateHandle.contains("tree")) {
      Tree tree;
      // Read through the generic get, so this path skips both the class-loader step and the
      // interface check used for Bundles.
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
    // Null only for a map without the key; every public creation path either stores a non-null
    // Tree or throws.
    return (Tree) arguments.get("tree");
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // When the key is absent, nothing is written and an empty Bundle is returned.
    if (arguments.containsKey("tree")) {
      Tree tree = (Tree) arguments.get("tree");
      // Parcelable takes priority if Tree implements both interfaces; if it implements neither,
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

  @SuppressWarnings("unused")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Same branching as toBundle, but the value goes into a new SavedStateHandle.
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
    EditTreeFragmentArgs that = (EditTreeFragmentArgs) object;
    // Comparing key presence first means an instance lacking "tree" can never equal one that has
    // it.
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
    // Example: a Tree hashCode of 12 gives 31 * 1 + 12 = 43; without a tree the result is 31.
    result = 31 * result + (getTree() != null ? getTree().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unused")
  public String toString() {
    return "EditTreeFragmentArgs{"
        + "tree=" + getTree()
        + "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(@NonNull EditTreeFragmentArgs original) {
      // Only the entries are copied, so setTree here does not change the original instance.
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
    public EditTreeFragmentArgs build() {
      // The map is copied on every build, so repeated builds give instances that do not share
      // state.
      EditTreeFragmentArgs result = new EditTreeFragmentArgs(arguments);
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
