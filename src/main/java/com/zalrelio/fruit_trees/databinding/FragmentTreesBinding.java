/*
 * Turns the fragment_trees layout into one object holding its root FrameLayout, typed references
 * to five views found inside it, and the root again under a second name. bind does the lookups in
 * order and throws, naming the first missing id. Both inflate overloads go through bind.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.zalrelio.fruit_trees.R;

public final class FragmentTreesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final MaterialButton btnReturn;

  @NonNull
  public final FrameLayout frameLayoutTree;

  @NonNull
  public final ImageView ivHelpTreeList;

  @NonNull
  public final RecyclerView rvTrees;

  @NonNull
  public final TextView tvTrees;

  private FragmentTreesBinding(@NonNull FrameLayout rootView, @NonNull AdView adView,
      @NonNull MaterialButton btnReturn, @NonNull FrameLayout frameLayoutTree,
      @NonNull ImageView ivHelpTreeList, @NonNull RecyclerView rvTrees,
      @NonNull TextView tvTrees) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnReturn = btnReturn;
    this.frameLayoutTree = frameLayoutTree;
    this.ivHelpTreeList = ivHelpTreeList;
    this.rvTrees = rvTrees;
    this.tvTrees = tvTrees;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTreesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTreesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root, which bind needs. The manual
    // addView below then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_trees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTreesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      MaterialButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      // Not looked up, because findChildViewById searches only below the root; the view for this
      // field is the root itself. It is cast to FrameLayout before the remaining lookups, so a
      // root of another type fails here with ClassCastException even if a later id is also
      // missing.
      FrameLayout frameLayoutTree = (FrameLayout) rootView;

      id = R.id.ivHelpTreeList;
      ImageView ivHelpTreeList = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpTreeList == null) {
        break missingId;
      }

      id = R.id.rvTrees;
      RecyclerView rvTrees = ViewBindings.findChildViewById(rootView, id);
      if (rvTrees == null) {
        break missingId;
      }

      id = R.id.tvTrees;
      TextView tvTrees = ViewBindings.findChildViewById(rootView, id);
      if (tvTrees == null) {
        break missingId;
      }

      // frameLayoutTree and the value returned by getRoot are the same object.
      return new FragmentTreesBinding((FrameLayout) rootView, adView, btnReturn, frameLayoutTree,
          ivHelpTreeList, rvTrees, tvTrees);
    }
    // id holds the first of the five looked-up ids that failed; the root-as-field step never
    // changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
