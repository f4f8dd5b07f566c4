/*
 * Wraps the edit-form layout so callers reach its widgets through typed fields. inflate loads the
 * layout and hands its root to bind. bind looks up each required child by id, then either builds
 * an instance holding the views in final fields or throws, naming the first view it could not
 * find. The instance keeps no other state, and its references are fixed at construction, so
 * binding a different tree means calling bind again. getRoot and formFragment both return the
 * top-level FrameLayout.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalrelio.fruit_trees.R;

public final class FragmentEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the passed view to FrameLayout, so
   * a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnAddFruitPhoto;

  @NonNull
  public final Button btnAddTreePhoto;

  @NonNull
  public final MaterialButton btnEditTree;

  @NonNull
  public final Button btnGetNewLocation;

  @NonNull
  public final MaterialButton btnReturn;

  @NonNull
  public final MaterialButton btnSearchTreeType;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextInputLayout description;

  @NonNull
  public final TextInputEditText etAddDescription;

  @NonNull
  public final TextInputEditText etAddTreatments;

  @NonNull
  public final TextInputEditText etAddTreePlantationDate;

  @NonNull
  public final TextInputEditText etAddTreeType;

  /**
   * Same object as rootView: bind takes it by casting the root rather than by a child lookup, so
   * it is always identical to getRoot().
   */
  @NonNull
  public final FrameLayout formFragment;

  @NonNull
  public final ImageView imageFruitPreview;

  @NonNull
  public final ImageView imageTreePreview;

  @NonNull
  public final TextInputLayout tilAddTreePlantation;

  @NonNull
  public final TextInputLayout tilAddTreeType;

  @NonNull
  public final TextInputLayout treatments;

  @NonNull
  public final TextView tvGotLatitude;

  @NonNull
  public final TextView tvGotLongitude;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up argument
   * for null. The constructor itself does no checks.
   */
  private FragmentEditBinding(@NonNull FrameLayout rootView, @NonNull AdView adView,
      @NonNull Button btnAddFruitPhoto, @NonNull Button btnAddTreePhoto,
      @NonNull MaterialButton btnEditTree, @NonNull Button btnGetNewLocation,
      @NonNull MaterialButton btnReturn, @NonNull MaterialButton btnSearchTreeType,
      @NonNull ComposeView composeView, @NonNull TextInputLayout description,
      @NonNull TextInputEditText etAddDescription, @NonNull TextInputEditText etAddTreatments,
      @NonNull TextInputEditText etAddTreePlantationDate, @NonNull TextInputEditText etAddTreeType,
      @NonNull FrameLayout formFragment, @NonNull ImageView imageFruitPreview,
      @NonNull ImageView imageTreePreview, @NonNull TextInputLayout tilAddTreePlantation,
      @NonNull TextInputLayout tilAddTreeType, @NonNull TextInputLayout treatments,
      @NonNull TextView tvGotLatitude, @NonNull TextView tvGotLongitude) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnAddFruitPhoto = btnAddFruitPhoto;
    this.btnAddTreePhoto = btnAddTreePhoto;
    this.btnEditTree = btnEditTree;
    this.btnGetNewLocation = btnGetNewLocation;
    this.btnReturn = btnReturn;
    this.btnSearchTreeType = btnSearchTreeType;
    this.composeView = composeView;
    this.description = description;
    this.etAddDescription = etAddDescription;
    this.etAddTreatments = etAddTreatments;
    this.etAddTreePlantationDate = etAddTreePlantationDate;
    this.etAddTreeType = etAddTreeType;
    this.formFragment = formFragment;
    this.imageFruitPreview = imageFruitPreview;
    this.imageTreePreview = imageTreePreview;
    this.tilAddTreePlantation = tilAddTreePlantation;
    this.tilAddTreeType = tilAddTreeType;
    this.treatments = treatments;
    this.tvGotLatitude = tvGotLatitude;
    this.tvGotLongitude = tvGotLongitude;
  }

  /**
   * Returns the exact view that was inflated or passed to bind, typed as FrameLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. When attachToParent is true, parent is
   * dereferenced, so a parent must be supplied in that case.
   */
  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent, while the attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws for a missing view, the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order, and the first null result ends the search. The
   * error therefore names only the earliest missing view: if both btnReturn and tvGotLatitude are
   * absent, the message names btnReturn.
   */
  @NonNull
  public static FragmentEditBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // The labeled block is left normally only through the return below. Every break falls through
    // to the exception, carrying the id last assigned.
    missingId: {
      // Each step records the id before the lookup, so a break leaves id holding the view that was
      // not found.
      id = R.id.adView;
      // findChildViewById searches the root's descendants rather than the root itself, and returns
      // null instead of throwing when nothing matches.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnAddFruitPhoto;
      Button btnAddFruitPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFruitPhoto == null) {
        break missingId;
      }

      id = R.id.btnAddTreePhoto;
      Button btnAddTreePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTreePhoto == null) {
        break missingId;
      }

      id = R.id.btnEditTree;
      MaterialButton btnEditTree = ViewBindings.findChildViewById(rootView, id);
      if (btnEditTree == null) {
        break missingId;
      }

      id = R.id.btnGetNewLocation;
      Button btnGetNewLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnGetNewLocation == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      MaterialButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btnSearchTreeType;
      MaterialButton btnSearchTreeType = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchTreeType == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.etAddDescription;
      TextInputEditText etAddDescription = ViewBindings.findChildViewById(rootView, id);
      if (etAddDescription == null) {
        break missingId;
      }

      id = R.id.etAddTreatments;
      TextInputEditText etAddTreatments = ViewBindings.findChildViewById(rootView, id);
      if (etAddTreatments == null) {
        break missingId;
      }

      id = R.id.etAddTreePlantationDate;
      TextInputEditText etAddTreePlantationDate = ViewBindings.findChildViewById(rootView, id);
      if (etAddTreePlantationDate == null) {
        break missingId;
      }

      id = R.id.etAddTreeType;
      TextInputEditText etAddTreeType = ViewBindings.findChildViewById(rootView, id);
      if (etAddTreeType == null) {
        break missingId;
      }

      // No lookup here, because this view is the root itself. A root that is not a FrameLayout
      // throws ClassCastException at this point, after the first thirteen ids have already been
      // found.
      FrameLayout formFragment = (FrameLayout) rootView;

      id = R.id.image_fruit_preview;
      ImageView imageFruitPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageFruitPreview == null) {
        break missingId;
      }

      id = R.id.image_tree_preview;
      ImageView imageTreePreview = ViewBindings.findChildViewById(rootView, id);
      if (imageTreePreview == null) {
        break missingId;
      }

      id = R.id.tilAddTreePlantation;
      TextInputLayout tilAddTreePlantation = ViewBindings.findChildViewById(rootView, id);
      if (tilAddTreePlantation == null) {
        break missingId;
      }

      id = R.id.tilAddTreeType;
      TextInputLayout tilAddTreeType = ViewBindings.findChildViewById(rootView, id);
      if (tilAddTreeType == null) {
        break missingId;
      }

      id = R.id.treatments;
      TextInputLayout treatments = ViewBindings.findChildViewById(rootView, id);
      if (treatments == null) {
        break missingId;
      }

      id = R.id.tvGotLatitude;
      TextView tvGotLatitude = ViewBindings.findChildViewById(rootView, id);
      if (tvGotLatitude == null) {
        break missingId;
      }

      id = R.id.tvGotLongitude;
      TextView tvGotLongitude = ViewBindings.findChildViewById(rootView, id);
      if (tvGotLongitude == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded, so every argument passed here is non-null.
      return new FragmentEditBinding((FrameLayout) rootView, adView, btnAddFruitPhoto,
          btnAddTreePhoto, btnEditTree, btnGetNewLocation, btnReturn, btnSearchTreeType,
          composeView, description, etAddDescription, etAddTreatments, etAddTreePlantationDate,
          etAddTreeType, formFragment, imageFruitPreview, imageTreePreview, tilAddTreePlantation,
          tilAddTreeType, treatments, tvGotLatitude, tvGotLongitude);
    }
    // Turns the numeric id back into its resource name so the message identifies the view by name.
    // getResourceName itself throws if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, matching the non-null fields, instead of
    // producing a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
