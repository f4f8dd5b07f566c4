/*
 * Binds the item_paper_zone layout, a LinearLayout with three labels for a zone's name, area and
 * trees. inflate inflates the layout and passes its root to bind. bind looks up the three labels
 * in a fixed order and either returns a binding holding all of them or throws, naming the first id
 * it could not find.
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

public final class ItemPaperZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvZoneArea;

  @NonNull
  public final TextView tvZoneName;

  @NonNull
  public final TextView tvZoneTrees;

  /**
   * Reached only from bind after all three lookups have succeeded, so no argument is null.
   */
  private ItemPaperZoneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvZoneArea,
      @NonNull TextView tvZoneName, @NonNull TextView tvZoneTrees) {
    this.rootView = rootView;
    this.tvZoneArea = tvZoneArea;
    this.tvZoneName = tvZoneName;
    this.tvZoneTrees = tvZoneTrees;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the item root. A true attachToParent adds
    // it to parent afterwards and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.item_paper_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperZoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The order is tvZoneArea, then tvZoneName, then tvZoneTrees. The first null breaks out with
    // id still holding that view's id.
    missingId: {
      id = R.id.tvZoneArea;
      TextView tvZoneArea = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneArea == null) {
        break missingId;
      }

      id = R.id.tvZoneName;
      TextView tvZoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneName == null) {
        break missingId;
      }

      id = R.id.tvZoneTrees;
      TextView tvZoneTrees = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneTrees == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPaperZoneBinding((LinearLayout) rootView, tvZoneArea, tvZoneName, tvZoneTrees);
    }
    // For example, a missing tvZoneName gives a message ending in id/tvZoneName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
