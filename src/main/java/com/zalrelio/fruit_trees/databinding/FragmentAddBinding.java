/*
 * Binds the fragment_add layout to typed, final references, so callers reach its ad banner,
 * buttons, text inputs, image previews, help icons, two text views and a Compose host without
 * repeated lookups. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks up every required child by id in a fixed order and calls the private constructor only once
 * all are found. If any lookup returns null, bind throws a NullPointerException naming the first
 * missing id, so a binding never holds a null field.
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

/**
 * Holds one inflated view tree. Every public field is final and set once in the constructor, so a
 * binding stays tied to the views it was built from.
 */
public final class FragmentAddBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same FrameLayout object as formFragment, since both come from the
   * view passed to bind.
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
  public final Button btnGetLocation;

  @NonNull
  public final MaterialButton btnReturn;

  @NonNull
  public final MaterialButton btnSaveTree;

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
   * Unlike the other fields, this one is not found by id: bind takes it by casting the root
   * itself, so it always equals what getRoot returns.
   */
  @NonNull
  public final FrameLayout formFragment;

  @NonNull
  public final ImageView imageFruitPreview;

  @NonNull
  public final ImageView imageTreePreview;

  @NonNull
  public final ImageView ivHelpLocationPhotos;

  @NonNull
  public final ImageView ivHelpTreeData;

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
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentAddBinding(@NonNull FrameLayout rootView, @NonNull AdView adView,
      @NonNull Button btnAddFruitPhoto, @NonNull Button btnAddTreePhoto,
      @NonNull Button btnGetLocation, @NonNull MaterialButton btnReturn,
      @NonNull MaterialButton btnSaveTree, @NonNull MaterialButton btnSearchTreeType,
      @NonNull ComposeView composeView, @NonNull TextInputLayout description,
      @NonNull TextInputEditText etAddDescription, @NonNull TextInputEditText etAddTreatments,
      @NonNull TextInputEditText etAddTreePlantationDate, @NonNull TextInputEditText etAddTreeType,
      @NonNull FrameLayout formFragment, @NonNull ImageView imageFruitPreview,
      @NonNull ImageView imageTreePreview, @NonNull ImageView ivHelpLocationPhotos,
      @NonNull ImageView ivHelpTreeData, @NonNull TextInputLayout tilAddTreePlantation,
      @NonNull TextInputLayout tilAddTreeType, @NonNull TextInputLayout treatments,
      @NonNull TextView tvGotLatitude, @NonNull TextView tvGotLongitude) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnAddFruitPhoto = btnAddFruitPhoto;
    this.btnAddTreePhoto = btnAddTreePhoto;
    this.btnGetLocation = btnGetLocation;
    this.btnReturn = btnReturn;
    this.btnSaveTree = btnSaveTree;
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
    this.ivHelpLocationPhotos = ivHelpLocationPhotos;
    this.ivHelpTreeData = ivHelpTreeData;
    this.tilAddTreePlantation = tilAddTreePlantation;
    this.tilAddTreeType = tilAddTreeType;
    this.treatments = treatments;
    this.tvGotLatitude = tvGotLatitude;
    this.tvGotLongitude = tvGotLongitude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the root gets no parent-derived layout params
   * and the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so inflation itself never attaches. A non-null parent still
    // supplies layout params for the root, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_add, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The root then joins parent as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root that already exists. It must be a FrameLayout whose descendants carry all
   * twenty-two looked-up ids, or the method throws.
   */
  @NonNull
  public static FragmentAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error code after it.
    // The return inside is reached only when every lookup succeeded.
    missingId: {
      // id is reassigned before every lookup, so on a break it still holds the id that was not
      // found. For example, if only btnSaveTree is absent, the six lookups before it succeed and
      // id equals R.id.btnSaveTree when control leaves the block.
      id = R.id.adView;
      // findChildViewById searches the root's descendants rather than the root itself, so a child
      // can be found here but the root's own id cannot.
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

      id = R.id.btnGetLocation;
      Button btnGetLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnGetLocation == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      MaterialButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btnSaveTree;
      MaterialButton btnSaveTree = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveTree == null) {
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

      // The root is taken by cast instead of lookup because findChildViewById skips the root. A
      // root that is not a FrameLayout throws ClassCastException here, before the remaining ids
      // are checked.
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

      id = R.id.ivHelpLocationPhotos;
      ImageView ivHelpLocationPhotos = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpLocationPhotos == null) {
        break missingId;
      }

      id = R.id.ivHelpTreeData;
      ImageView ivHelpTreeData = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpTreeData == null) {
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

      // Reached only with every lookup non-null. The root is cast again for the rootView argument,
      // so rootView and formFragment refer to one object.
      return new FragmentAddBinding((FrameLayout) rootView, adView, btnAddFruitPhoto,
          btnAddTreePhoto, btnGetLocation, btnReturn, btnSaveTree, btnSearchTreeType, composeView,
          description, etAddDescription, etAddTreatments, etAddTreePlantationDate, etAddTreeType,
          formFragment, imageFruitPreview, imageTreePreview, ivHelpLocationPhotos, ivHelpTreeData,
          tilAddTreePlantation, tilAddTreeType, treatments, tvGotLatitude, tvGotLongitude);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message names
    // the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at the first missing id in lookup order and checks no later ids, so restoring one
    // missing view may reveal another on the next call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
