/*
 * Holds the three required views of the first-dialog card: inflate loads the layout and passes its
 * root to bind, which finds each child by id. bind either returns an instance holding them or
 * throws, naming the first one that is missing. The root must be a MaterialCardView, and getRoot
 * returns it unchanged.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalrelio.fruit_trees.R;

public final class FragmentFirstDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialCardView iconContainer;

  @NonNull
  public final TextView tvOffer;

  private FragmentFirstDialogBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon,
      @NonNull MaterialCardView iconContainer, @NonNull TextView tvOffer) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.tvOffer = tvOffer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_first_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here, because the inflater was told not to
      // attach.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks icon, iconContainer and tvOffer in that order, and the first absent one ends the
   * search.
   */
  @NonNull
  public static FragmentFirstDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This card is a descendant of the root card, not the root itself, since the lookup does not
      // match the root.
      id = R.id.iconContainer;
      MaterialCardView iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.tvOffer;
      TextView tvOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type throws ClassCastException only after
      // all three children are found.
      return new FragmentFirstDialogBinding((MaterialCardView) rootView, icon, iconContainer,
          tvOffer);
    }
    // Only reached through a break, with id holding the first child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
