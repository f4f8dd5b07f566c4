/*
 * Binds the item_paper_tree_age layout, a LinearLayout holding an age-group label and a tree-count
 * label. inflate inflates the layout and delegates to bind, which looks up both labels and throws,
 * naming the first missing id, if either is absent.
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

public final class ItemPaperTreeAgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAgeGroup;

  @NonNull
  public final TextView tvTreeCount;

  /**
   * Only bind calls this, and only after both lookups have succeeded.
   */
  private ItemPaperTreeAgeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAgeGroup,
      @NonNull TextView tvTreeCount) {
    this.rootView = rootView;
    this.tvAgeGroup = tvAgeGroup;
    this.tvTreeCount = tvTreeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperTreeAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperTreeAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the item root. A true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_paper_tree_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperTreeAgeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.tvAgeGroup;
      TextView tvAgeGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeGroup == null) {
        break missingId;
      }

      id = R.id.tvTreeCount;
      TextView tvTreeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeCount == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPaperTreeAgeBinding((LinearLayout) rootView, tvAgeGroup, tvTreeCount);
    }
    // If tvAgeGroup is missing, the message ends in id/tvAgeGroup, and tvTreeCount is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
