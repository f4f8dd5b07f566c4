/*
 * Wraps the view tree of the fragment_wiki_tree layout in typed final references, so callers reach
 * its search field, result card, photo, progress bar, text rows and Compose host without repeated
 * lookups. An instance comes either from inflate, which inflates the layout and passes its root to
 * bind, or from bind called on an existing root. bind resolves each child by id and returns a
 * binding only when every one is found. Otherwise it throws, naming the first id that was missing.
 * The root must be a FrameLayout, and it doubles as searchPlantFragment.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.zalrelio.fruit_trees.R;

/**
 * Holds one reference per view in the layout. It is immutable after construction, and instances
 * can only be built through bind.
 */
public final class FragmentWikiTreeBinding implements ViewBinding {
  /**
   * The root handed to bind and returned by getRoot. It is the same object as searchPlantFragment.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReturn;

  @NonNull
  public final MaterialCardView cardPlantResult;

  /**
   * Found under the id compose_view, whose spelling differs from the field name.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AutoCompleteTextView etSearchPlant;

  @NonNull
  public final ImageView ivHelpSearchPlant;

  @NonNull
  public final ImageView ivPlantPhoto;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This field is not looked up by id. bind assigns the root itself, so it is the same view that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout searchPlantFragment;

  @NonNull
  public final TextInputLayout tilSearchPlant;

  @NonNull
  public final TextView tvPlantAdaptabilidad;

  @NonNull
  public final TextView tvPlantCaracteristicas;

  @NonNull
  public final TextView tvPlantDescription;

  @NonNull
  public final TextView tvPlantDistribution;

  @NonNull
  public final TextView tvPlantFamily;

  @NonNull
  public final TextView tvPlantName;

  @NonNull
  public final TextView tvPlantOrigin;

  @NonNull
  public final TextView tvPlantScientific;

  @NonNull
  public final TextView tvPlantSunlight;

  @NonNull
  public final TextView tvPlantTaxonomy;

  @NonNull
  public final TextView tvPlantUses;

  @NonNull
  public final TextView tvPlantWatering;

  @NonNull
  public final TextView tvRawResponse;

  /**
   * Private so that bind is the only creator. bind calls it only after every lookup has succeeded,
   * which is why every argument is non-null.
   */
  private FragmentWikiTreeBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnReturn,
      @NonNull MaterialCardView cardPlantResult, @NonNull ComposeView composeView,
      @NonNull AutoCompleteTextView etSearchPlant, @NonNull ImageView ivHelpSearchPlant,
      @NonNull ImageView ivPlantPhoto, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout searchPlantFragment, @NonNull TextInputLayout tilSearchPlant,
      @NonNull TextView tvPlantAdaptabilidad, @NonNull TextView tvPlantCaracteristicas,
      @NonNull TextView tvPlantDescription, @NonNull TextView tvPlantDistribution,
      @NonNull TextView tvPlantFamily, @NonNull TextView tvPlantName,
      @NonNull TextView tvPlantOrigin, @NonNull TextView tvPlantScientific,
      @NonNull TextView tvPlantSunlight, @NonNull TextView tvPlantTaxonomy,
      @NonNull TextView tvPlantUses, @NonNull TextView tvPlantWatering,
      @NonNull TextView tvRawResponse) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.cardPlantResult = cardPlantResult;
    this.composeView = composeView;
    this.etSearchPlant = etSearchPlant;
    this.ivHelpSearchPlant = ivHelpSearchPlant;
    this.ivPlantPhoto = ivPlantPhoto;
    this.progressBar = progressBar;
    this.searchPlantFragment = searchPlantFragment;
    this.tilSearchPlant = tilSearchPlant;
    this.tvPlantAdaptabilidad = tvPlantAdaptabilidad;
    this.tvPlantCaracteristicas = tvPlantCaracteristicas;
    this.tvPlantDescription = tvPlantDescription;
    this.tvPlantDistribution = tvPlantDistribution;
    this.tvPlantFamily = tvPlantFamily;
    this.tvPlantName = tvPlantName;
    this.tvPlantOrigin = tvPlantOrigin;
    this.tvPlantScientific = tvPlantScientific;
    this.tvPlantSunlight = tvPlantSunlight;
    this.tvPlantTaxonomy = tvPlantTaxonomy;
    this.tvPlantUses = tvPlantUses;
    this.tvPlantWatering = tvPlantWatering;
    this.tvRawResponse = tvRawResponse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container, and the caller must
   * attach it.
   */
  @NonNull
  public static FragmentWikiTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWikiTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the layout's own root, not the
    // parent. bind needs that root, and the parent can still supply layout params.
    View root = inflater.inflate(R.layout.fragment_wiki_tree, parent, false);
    // If attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of this layout. The casts below throw ClassCastException
   * for any other root type.
   */
  @NonNull
  public static FragmentWikiTreeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each `break missingId` skips the return and lands on the throw below. Because id is assigned
    // before each lookup, it still holds the id of the view that was not found.
    missingId: {
      id = R.id.btnReturn;
      MaterialButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.cardPlantResult;
      MaterialCardView cardPlantResult = ViewBindings.findChildViewById(rootView, id);
      if (cardPlantResult == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.etSearchPlant;
      AutoCompleteTextView etSearchPlant = ViewBindings.findChildViewById(rootView, id);
      if (etSearchPlant == null) {
        break missingId;
      }

      id = R.id.ivHelpSearchPlant;
      ImageView ivHelpSearchPlant = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpSearchPlant == null) {
        break missingId;
      }

      id = R.id.ivPlantPhoto;
      ImageView ivPlantPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPlantPhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is reused by cast rather than searched, since it cannot be its own child. This
      // step can never break out.
      FrameLayout searchPlantFragment = (FrameLayout) rootView;

      id = R.id.tilSearchPlant;
      TextInputLayout tilSearchPlant = ViewBindings.findChildViewById(rootView, id);
      if (tilSearchPlant == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so only the first gap is reported. For example, if both
      // tvPlantAdaptabilidad and tvPlantWatering are absent, only tvPlantAdaptabilidad is named.
      id = R.id.tvPlantAdaptabilidad;
      TextView tvPlantAdaptabilidad = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantAdaptabilidad == null) {
        break missingId;
      }

      id = R.id.tvPlantCaracteristicas;
      TextView tvPlantCaracteristicas = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantCaracteristicas == null) {
        break missingId;
      }

      id = R.id.tvPlantDescription;
      TextView tvPlantDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantDescription == null) {
        break missingId;
      }

      id = R.id.tvPlantDistribution;
      TextView tvPlantDistribution = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantDistribution == null) {
        break missingId;
      }

      id = R.id.tvPlantFamily;
      TextView tvPlantFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantFamily == null) {
        break missingId;
      }

      id = R.id.tvPlantName;
      TextView tvPlantName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantName == null) {
        break missingId;
      }

      id = R.id.tvPlantOrigin;
      TextView tvPlantOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantOrigin == null) {
        break missingId;
      }

      id = R.id.tvPlantScientific;
      TextView tvPlantScientific = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantScientific == null) {
        break missingId;
      }

      id = R.id.tvPlantSunlight;
      TextView tvPlantSunlight = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantSunlight == null) {
        break missingId;
      }

      id = R.id.tvPlantTaxonomy;
      TextView tvPlantTaxonomy = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantTaxonomy == null) {
        break missingId;
      }

      id = R.id.tvPlantUses;
      TextView tvPlantUses = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantUses == null) {
        break missingId;
      }

      id = R.id.tvPlantWatering;
      TextView tvPlantWatering = ViewBindings.findChildViewById(rootView, id);
      if (tvPlantWatering == null) {
        break missingId;
      }

      id = R.id.tvRawResponse;
      TextView tvRawResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvRawResponse == null) {
        break missingId;
      }

      // This is reached only when all 21 lookups are non-null. The root is cast again here for the
      // rootView field.
      return new FragmentWikiTreeBinding((FrameLayout) rootView, btnReturn, cardPlantResult,
          composeView, etSearchPlant, ivHelpSearchPlant, ivPlantPhoto, progressBar,
          searchPlantFragment, tilSearchPlant, tvPlantAdaptabilidad, tvPlantCaracteristicas,
          tvPlantDescription, tvPlantDistribution, tvPlantFamily, tvPlantName, tvPlantOrigin,
          tvPlantScientific, tvPlantSunlight, tvPlantTaxonomy, tvPlantUses, tvPlantWatering,
          tvRawResponse);
    }
    // getResourceName gives the full name as package:type/entry. For example, a missing
    // tvPlantName yields a name ending in id/tvPlantName.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
