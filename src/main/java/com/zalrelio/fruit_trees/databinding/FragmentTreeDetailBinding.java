/*
 * Turns the fragment_tree_detail layout into one object holding its root FrameLayout and typed
 * references to 12 views found inside it by id. Both inflate overloads delegate to bind. bind
 * looks the ids up in a fixed order and either builds the object through the private constructor
 * or throws with the name of the first missing id. The fields are final, so a binding keeps
 * pointing at the views it was built with.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrelio.fruit_trees.R;

public final class FragmentTreeDetailBinding implements ViewBinding {
  /**
   * Cast from the view given to bind only after all 12 lookups pass, so a root that is not a
   * FrameLayout raises ClassCastException rather than the missing-id message.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardFruit;

  @NonNull
  public final CardView cardTreatments;

  @NonNull
  public final ImageView ivFruit;

  @NonNull
  public final ImageView ivTree;

  @NonNull
  public final TextView tvFruitTittle;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLocationTittle;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvTreatments;

  @NonNull
  public final TextView tvTreeDescription;

  @NonNull
  public final TextView tvTreeTreatmentsTittle;

  @NonNull
  public final TextView tvTreeType;

  /**
   * Private; only bind calls it, with every argument already checked to be non-null.
   */
  private FragmentTreeDetailBinding(@NonNull FrameLayout rootView, @NonNull CardView cardFruit,
      @NonNull CardView cardTreatments, @NonNull ImageView ivFruit, @NonNull ImageView ivTree,
      @NonNull TextView tvFruitTittle, @NonNull TextView tvLatitude,
      @NonNull TextView tvLocationTittle, @NonNull TextView tvLongitude,
      @NonNull TextView tvTreatments, @NonNull TextView tvTreeDescription,
      @NonNull TextView tvTreeTreatmentsTittle, @NonNull TextView tvTreeType) {
    this.rootView = rootView;
    this.cardFruit = cardFruit;
    this.cardTreatments = cardTreatments;
    this.ivFruit = ivFruit;
    this.ivTree = ivTree;
    this.tvFruitTittle = tvFruitTittle;
    this.tvLatitude = tvLatitude;
    this.tvLocationTittle = tvLocationTittle;
    this.tvLongitude = tvLongitude;
    this.tvTreatments = tvTreatments;
    this.tvTreeDescription = tvTreeDescription;
    this.tvTreeTreatmentsTittle = tvTreeTreatmentsTittle;
    this.tvTreeType = tvTreeType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is detached and the caller must attach
   * getRoot.
   */
  @NonNull
  public static FragmentTreeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since it is then used for addView.
   */
  @NonNull
  public static FragmentTreeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout's own root, which bind
    // expects, while parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_tree_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the expected ids, checked in the order listed. For
   * example, if tvLatitude and tvTreeType are both missing, only tvLatitude is named.
   */
  @NonNull
  public static FragmentTreeDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cardFruit;
      CardView cardFruit = ViewBindings.findChildViewById(rootView, id);
      if (cardFruit == null) {
        break missingId;
      }

      id = R.id.cardTreatments;
      CardView cardTreatments = ViewBindings.findChildViewById(rootView, id);
      if (cardTreatments == null) {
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

      // The ids ending in Tittle are referenced exactly as spelled, and the field names follow
      // them.
      id = R.id.tvFruitTittle;
      TextView tvFruitTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvFruitTittle == null) {
        break missingId;
      }

      id = R.id.tvLatitude;
      TextView tvLatitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLatitude == null) {
        break missingId;
      }

      id = R.id.tvLocationTittle;
      TextView tvLocationTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTittle == null) {
        break missingId;
      }

      id = R.id.tvLongitude;
      TextView tvLongitude = ViewBindings.findChildViewById(rootView, id);
      if (tvLongitude == null) {
        break missingId;
      }

      id = R.id.tvTreatments;
      TextView tvTreatments = ViewBindings.findChildViewById(rootView, id);
      if (tvTreatments == null) {
        break missingId;
      }

      id = R.id.tvTreeDescription;
      TextView tvTreeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeDescription == null) {
        break missingId;
      }

      id = R.id.tvTreeTreatmentsTittle;
      TextView tvTreeTreatmentsTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeTreatmentsTittle == null) {
        break missingId;
      }

      id = R.id.tvTreeType;
      TextView tvTreeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeType == null) {
        break missingId;
      }

      return new FragmentTreeDetailBinding((FrameLayout) rootView, cardFruit, cardTreatments,
          ivFruit, ivTree, tvFruitTittle, tvLatitude, tvLocationTittle, tvLongitude, tvTreatments,
          tvTreeDescription, tvTreeTreatmentsTittle, tvTreeType);
    }
    // Reached only after a break, with id holding the lookup that failed; getResourceName turns it
    // into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
