/*
 * Binds the item_tree layout, whose root is a CardView. The layout holds nested tree and fruit
 * cards, edit and delete icons, a divider, an expandable section and text rows for type,
 * description and note. inflate inflates the layout and passes its root to bind. bind resolves
 * each child by id and returns a binding only when all are present. It throws on the first missing
 * one. The root is exposed both through getRoot and as cardRowItem.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrelio.fruit_trees.R;

public final class ItemTreeBinding implements ViewBinding {
  /**
   * The same CardView object that cardRowItem holds.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardFruit;

  /**
   * This field is not looked up. bind assigns the root CardView to it, so it is never a separate
   * child view.
   */
  @NonNull
  public final CardView cardRowItem;

  @NonNull
  public final CardView cardTree;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivFruit;

  @NonNull
  public final ImageView ivTree;

  /**
   * Typed as plain View, so any view class under the id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlMoreOrLess;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvTreeDescription;

  @NonNull
  public final TextView tvTreeType;

  /**
   * Private, so bind is the only caller, and it calls this only when every lookup has found a
   * view.
   */
  private ItemTreeBinding(@NonNull CardView rootView, @NonNull CardView cardFruit,
      @NonNull CardView cardRowItem, @NonNull CardView cardTree, @NonNull ImageView ivDelete,
      @NonNull ImageView ivEdit, @NonNull ImageView ivFruit, @NonNull ImageView ivTree,
      @NonNull View line, @NonNull RelativeLayout rlMoreOrLess, @NonNull TextView tvNote,
      @NonNull TextView tvTreeDescription, @NonNull TextView tvTreeType) {
    this.rootView = rootView;
    this.cardFruit = cardFruit;
    this.cardRowItem = cardRowItem;
    this.cardTree = cardTree;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivFruit = ivFruit;
    this.ivTree = ivTree;
    this.line = line;
    this.rlMoreOrLess = rlMoreOrLess;
    this.tvNote = tvNote;
    this.tvTreeDescription = tvTreeDescription;
    this.tvTreeType = tvTreeType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the item root as the returned view for bind. When attachToParent
    // is true, a non-null parent is needed for the addView below.
    View root = inflater.inflate(R.layout.item_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTreeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is assigned before each lookup, so a break leaves it pointing at the view that failed.
    missingId: {
      id = R.id.cardFruit;
      CardView cardFruit = ViewBindings.findChildViewById(rootView, id);
      if (cardFruit == null) {
        break missingId;
      }

      // The root is cast rather than searched, since it is not its own child. This step cannot
      // trigger the missing-view path, but it throws ClassCastException if the root is not a
      // CardView.
      CardView cardRowItem = (CardView) rootView;

      id = R.id.cardTree;
      CardView cardTree = ViewBindings.findChildViewById(rootView, id);
      if (cardTree == null) {
        break missingId;
      }

      // The fixed order decides which id is reported. If both ivDelete and tvNote are missing,
      // only ivDelete appears in the message.
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivFruit;
      ImageView ivFruit = ViewBindings.findChildViewById(rootView, id);
      if (ivFruit == null) {
        break missingId;
      }

      id = R.id.ivTree;
      ImageView ivTree = ViewBindings.findChildViewById(rootView, id);
      if (ivTree == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rlMoreOrLess;
      RelativeLayout rlMoreOrLess = ViewBindings.findChildViewById(rootView, id);
      if (rlMoreOrLess == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvTreeDescription;
      TextView tvTreeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeDescription == null) {
        break missingId;
      }

      id = R.id.tvTreeType;
      TextView tvTreeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeType == null) {
        break missingId;
      }

      // Reached only with every child found. cardRowItem and rootView are the same object.
      return new ItemTreeBinding((CardView) rootView, cardFruit, cardRowItem, cardTree, ivDelete,
          ivEdit, ivFruit, ivTree, line, rlMoreOrLess, tvNote, tvTreeDescription, tvTreeType);
    }
    // The full resource name, such as one ending in id/ivEdit, is put into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
