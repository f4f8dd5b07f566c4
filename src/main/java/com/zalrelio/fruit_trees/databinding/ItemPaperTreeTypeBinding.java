/*
 * Binds the item_paper_tree_type layout, a LinearLayout with a tree-type label and a tree-count
 * label. inflate inflates the layout and passes its root to bind, which finds both labels or
 * throws, naming the first missing id.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrelio.fruit_trees.R;

public final class ItemPaperTreeTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTreeCount;

  @NonNull
  public final TextView tvTreeType;

  /**
   * Private, so instances are created only by bind once both labels are found.
   */
  private ItemPaperTreeTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTreeCount,
      @NonNull TextView tvTreeType) {
    this.rootView = rootView;
    this.tvTreeCount = tvTreeCount;
    this.tvTreeType = tvTreeType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperTreeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperTreeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives it rather than the parent. Attaching
    // happens afterwards, and only when a non-null parent is given.
    View root = inflater.inflate(R.layout.item_paper_tree_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperTreeTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // tvTreeCount is checked before tvTreeType, so if both are missing only tvTreeCount is
    // reported.
    missingId: {
      id = R.id.tvTreeCount;
      TextView tvTreeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeCount == null) {
        break missingId;
      }

      id = R.id.tvTreeType;
      TextView tvTreeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeType == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPaperTreeTypeBinding((LinearLayout) rootView, tvTreeCount, tvTreeType);
    }
    // The full resource name of the failed id, such as one ending in id/tvTreeType, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
