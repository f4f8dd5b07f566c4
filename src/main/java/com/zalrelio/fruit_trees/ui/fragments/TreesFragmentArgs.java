/*
 * Carries the one required "tree" argument of a navigation destination as a Tree, kept in a
 * private map under the key "tree". Instances come from a Bundle or SavedStateHandle through the
 * static readers, or from the Builder; each of these paths rejects a missing or null tree.
 * toBundle and toSavedStateHandle write the tree back under that same key, choosing Parcelable or
 * Serializable storage from Tree's type, so the readers and writers must keep the key string
 * identical. equals, hashCode and toString look only at the tree.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.zalrelio.fruit_trees.database.entity.Tree;

import java.io.Serializable;
import java.util.HashMap;

public class TreesFragmentArgs implements NavArgs {
    /**
     * Maps argument name to value; the map is raw, so every read casts the value back to Tree.
     */
    private final HashMap arguments = new HashMap();

    private TreesFragmentArgs() {
    }

    /**
     * Used by Builder.build; putAll copies the entries, so a later setTree on the same Builder
     * does not change args that were already built.
     */
    private TreesFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    /**
     * The checks run in order: the key must be present, then Tree must be Parcelable or
     * Serializable, then the value must be non-null; each failure throws its own exception.
     */
    public static TreesFragmentArgs fromBundle(Bundle bundle) {
        TreesFragmentArgs treesFragmentArgs = new TreesFragmentArgs();
        // The class loader is set before the get so that a Tree stored in the bundle can be
        // rebuilt with this app's classes.
        bundle.setClassLoader(TreesFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("tree")) {
            if (Parcelable.class.isAssignableFrom(Tree.class) || Serializable.class.isAssignableFrom(Tree.class)) {
                Tree tree = (Tree) bundle.get("tree");
                if (tree != null) {
                    treesFragmentArgs.arguments.put("tree", tree);
                    return treesFragmentArgs;
                }
                throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(Tree.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        throw new IllegalArgumentException("Required argument \"tree\" is missing and does not have an android:defaultValue");
    }

    /**
     * Unlike fromBundle, this sets no class loader and skips the type check; a value of another
     * type under "tree" fails with ClassCastException at the cast.
     */
    public static TreesFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        TreesFragmentArgs treesFragmentArgs = new TreesFragmentArgs();
        if (savedStateHandle.contains("tree")) {
            Tree tree = (Tree) savedStateHandle.get("tree");
            if (tree != null) {
                treesFragmentArgs.arguments.put("tree", tree);
                return treesFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"tree\" is missing and does not have an android:defaultValue");
    }

    /**
     * Every creation path shown stores a non-null tree, so this returns non-null for instances
     * made through them.
     */
    public Tree getTree() {
        return (Tree) this.arguments.get("tree");
    }

    /**
     * If Tree is Parcelable, or the value is null, the value goes through putParcelable; otherwise
     * it goes through putSerializable if Tree is Serializable, and if it is neither the method
     * throws. The result uses the key that fromBundle reads.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("tree")) {
            Tree tree = (Tree) this.arguments.get("tree");
            if (Parcelable.class.isAssignableFrom(Tree.class) || tree == null) {
                bundle.putParcelable("tree", (Parcelable) Parcelable.class.cast(tree));
            } else if (Serializable.class.isAssignableFrom(Tree.class)) {
                bundle.putSerializable("tree", (Serializable) Serializable.class.cast(tree));
            } else {
                throw new UnsupportedOperationException(Tree.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    /**
     * Mirrors toBundle, but writes into a new SavedStateHandle so that fromSavedStateHandle can
     * read it back.
     */
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("tree")) {
            Tree tree = (Tree) this.arguments.get("tree");
            if (Parcelable.class.isAssignableFrom(Tree.class) || tree == null) {
                savedStateHandle.set("tree", (Parcelable) Parcelable.class.cast(tree));
            } else if (Serializable.class.isAssignableFrom(Tree.class)) {
                savedStateHandle.set("tree", (Serializable) Serializable.class.cast(tree));
            } else {
                throw new UnsupportedOperationException(Tree.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return savedStateHandle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TreesFragmentArgs treesFragmentArgs = (TreesFragmentArgs) obj;
        // Two args are equal when both hold or both lack the key and their trees match by
        // Tree.equals, with null treated as equal to null.
        return this.arguments.containsKey("tree") == treesFragmentArgs.arguments.containsKey("tree") && (getTree() == null ? treesFragmentArgs.getTree() == null : getTree().equals(treesFragmentArgs.getTree()));
    }

    public int hashCode() {
        // Uses only the tree, which keeps it consistent with equals: a tree with hash h gives 31 +
        // h, and a null tree gives 31.
        return 31 + (getTree() != null ? getTree().hashCode() : 0);
    }

    public String toString() {
        return "TreesFragmentArgs{tree=" + getTree() + "}";
    }

    /**
     * Lets a caller start from existing args or from a tree, replace the tree, and then build.
     */
    public static final class Builder {
        private final HashMap arguments;

        /**
         * Copies the source map, so edits made through this builder never reach the source args.
         */
        public Builder(TreesFragmentArgs treesFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(treesFragmentArgs.arguments);
        }

        public Builder(Tree tree) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (tree != null) {
                hashMap.put("tree", tree);
                return;
            }
            // A null tree is rejected here rather than at build time, so build never sees a
            // missing tree.
            throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }

        /**
         * Each call returns a new instance holding a copy of the current map.
         */
        public TreesFragmentArgs build() {
            return new TreesFragmentArgs(this.arguments);
        }

        /**
         * Replaces the stored tree and returns this builder for chaining; null throws, as in the
         * constructor.
         */
        public Builder setTree(Tree tree) {
            if (tree != null) {
                this.arguments.put("tree", tree);
                return this;
            }
            throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }

        public Tree getTree() {
            return (Tree) this.arguments.get("tree");
        }
    }
}
