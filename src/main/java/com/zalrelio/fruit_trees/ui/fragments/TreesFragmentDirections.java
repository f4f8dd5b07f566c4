/*
 * Produces the navigation actions that leave the list screen: one to the menu with no arguments,
 * and one each to the edit and detail screens, which need a Tree. The two classes that carry a
 * tree keep it in a map under "tree" and reject null in both the constructor and setTree.
 * getArguments turns the tree into a Bundle with the same Parcelable or Serializable choice that
 * TreesFragmentArgs.toBundle uses, and under the key that TreesFragmentArgs.fromBundle reads.
 * equals and hashCode combine the tree with the action id.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;
import com.zalrelio.fruit_trees.database.entity.Tree;

import java.io.Serializable;
import java.util.HashMap;

public class TreesFragmentDirections {
    /**
     * The constructor is private, so the static factories are the only entry points.
     */
    private TreesFragmentDirections() {
    }

    /**
     * Carries only the action id, so the destination gets no arguments from this action.
     */
    public static NavDirections actionListFragmentToMenuFragment() {
        return new ActionOnlyNavDirections(R.id.action_ListFragment_to_MenuFragment);
    }

    /**
     * The nested constructor is private, so this is the only way to obtain the edit action; a null
     * tree throws IllegalArgumentException.
     */
    public static ActionListFragmentToEditFragment actionListFragmentToEditFragment(Tree tree) {
        return new ActionListFragmentToEditFragment(tree);
    }

    /**
     * Works like the edit factory, but gives the detail action.
     */
    public static ActionListFragmentToDetailFragment actionListFragmentToDetailFragment(Tree tree) {
        return new ActionListFragmentToDetailFragment(tree);
    }

    /**
     * Holds the tree for the edit action until the navigation call asks for the Bundle and the id.
     */
    public static class ActionListFragmentToEditFragment implements NavDirections {
        private final HashMap arguments;

        private ActionListFragmentToEditFragment(Tree tree) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (tree != null) {
                hashMap.put("tree", tree);
                return;
            }
            throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }

        /**
         * Replaces the tree and returns this for chaining.
         */
        public ActionListFragmentToEditFragment setTree(Tree tree) {
            if (tree != null) {
                this.arguments.put("tree", tree);
                return this;
            }
            throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }

        /**
         * Builds a new Bundle on each call, so changes to it do not affect this object; it throws
         * UnsupportedOperationException if Tree is neither Parcelable nor Serializable.
         */
        public Bundle getArguments() {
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

        public int getActionId() {
            // The navigation graph resolves this resource id to the action and its target
            // destination.
            return R.id.action_ListFragment_to_EditFragment;
        }

        public Tree getTree() {
            return (Tree) this.arguments.get("tree");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionListFragmentToEditFragment actionListFragmentToEditFragment = (ActionListFragmentToEditFragment) obj;
            // The getClass check means both objects share this class and therefore the same
            // constant action id, so the result in effect depends on the tree alone.
            return this.arguments.containsKey("tree") == actionListFragmentToEditFragment.arguments.containsKey("tree") && (getTree() == null ? actionListFragmentToEditFragment.getTree() == null : getTree().equals(actionListFragmentToEditFragment.getTree())) && getActionId() == actionListFragmentToEditFragment.getActionId();
        }

        public int hashCode() {
            // With tree hash h and action id a, the result is (31 + h) * 31 + a; a null tree gives
            // 961 + a.
            return ((31 + (getTree() != null ? getTree().hashCode() : 0)) * 31) + getActionId();
        }

        public String toString() {
            return "ActionListFragmentToEditFragment(actionId=" + getActionId() + "){tree=" + getTree() + "}";
        }
    }

    /**
     * Identical to the edit action in storage, null checks and Bundle layout; only the action id
     * differs.
     */
    public static class ActionListFragmentToDetailFragment implements NavDirections {
        private final HashMap arguments;

        private ActionListFragmentToDetailFragment(Tree tree) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (tree != null) {
                hashMap.put("tree", tree);
                return;
            }
            throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }

        public ActionListFragmentToDetailFragment setTree(Tree tree) {
            if (tree != null) {
                this.arguments.put("tree", tree);
                return this;
            }
            throw new IllegalArgumentException("Argument \"tree\" is marked as non-null but was passed a null value.");
        }

        /**
         * Gives the same Bundle layout as the edit action, so one reader handles both
         * destinations' "tree" key.
         */
        public Bundle getArguments() {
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

        public int getActionId() {
            // This is the only value that tells this action apart from the edit action.
            return R.id.action_ListFragment_to_DetailFragment;
        }

        public Tree getTree() {
            return (Tree) this.arguments.get("tree");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionListFragmentToDetailFragment actionListFragmentToDetailFragment = (ActionListFragmentToDetailFragment) obj;
            return this.arguments.containsKey("tree") == actionListFragmentToDetailFragment.arguments.containsKey("tree") && (getTree() == null ? actionListFragmentToDetailFragment.getTree() == null : getTree().equals(actionListFragmentToDetailFragment.getTree())) && getActionId() == actionListFragmentToDetailFragment.getActionId();
        }

        public int hashCode() {
            // This is the same formula as the edit action, (31 + h) * 31 + a, with this class's
            // action id as a.
            return ((31 + (getTree() != null ? getTree().hashCode() : 0)) * 31) + getActionId();
        }

        public String toString() {
            return "ActionListFragmentToDetailFragment(actionId=" + getActionId() + "){tree=" + getTree() + "}";
        }
    }
}
