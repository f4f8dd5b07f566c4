/*
 * Binds the fragment_data layout, rooted at a ConstraintLayout, to final fields for two buttons, a
 * card, a help image, three LinearLayout containers and four text views. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up the eleven children by id in a fixed
 * order and builds the binding only when every one is present. If a child is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zalrelio.fruit_trees.R;

/**
 * Every public field is final and non-null once built, so callers can use them without checks.
 */
public final class FragmentDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnExportPdf;

  @NonNull
  public final MaterialButton btnReturn;

  @NonNull
  public final CardView cardPaper;

  @NonNull
  public final ImageView ivHelpDataReport;

  @NonNull
  public final LinearLayout llTreeAges;

  @NonNull
  public final LinearLayout llTreeTypes;

  @NonNull
  public final LinearLayout llZones;

  @NonNull
  public final TextView tvReportDate;

  @NonNull
  public final TextView tvTotalArea;

  @NonNull
  public final TextView tvTotalTrees;

  @NonNull
  public final TextView tvTotalZones;

  /**
   * Private. Only bind calls it, with views already checked for null.
   */
  private FragmentDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnExportPdf, @NonNull MaterialButton btnReturn,
      @NonNull CardView cardPaper, @NonNull ImageView ivHelpDataReport,
      @NonNull LinearLayout llTreeAges, @NonNull LinearLayout llTreeTypes,
      @NonNull LinearLayout llZones, @NonNull TextView tvReportDate, @NonNull TextView tvTotalArea,
      @NonNull TextView tvTotalTrees, @NonNull TextView tvTotalZones) {
    this.rootView = rootView;
    this.btnExportPdf = btnExportPdf;
    this.btnReturn = btnReturn;
    this.cardPaper = cardPaper;
    this.ivHelpDataReport = ivHelpDataReport;
    this.llTreeAges = llTreeAges;
    this.llTreeTypes = llTreeTypes;
    this.llZones = llZones;
    this.tvReportDate = tvReportDate;
    this.tvTotalArea = tvTotalArea;
    this.tvTotalTrees = tvTotalTrees;
    this.tvTotalZones = tvTotalZones;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent layout params until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflate call. Attaching, when asked, happens through addView,
    // so the root reaches bind either way.
    View root = inflater.inflate(R.layout.fragment_data, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Leaving this block by break skips the return and reaches the throw below, with id still set
    // to the failed lookup.
    missingId: {
      // For example, if llZones is missing, the six lookups before it succeed, id becomes
      // R.id.llZones, the break follows and the message names llZones.
      id = R.id.btnExportPdf;
      MaterialButton btnExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnExportPdf == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      MaterialButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.cardPaper;
      CardView cardPaper = ViewBindings.findChildViewById(rootView, id);
      if (cardPaper == null) {
        break missingId;
      }

      id = R.id.ivHelpDataReport;
      ImageView ivHelpDataReport = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpDataReport == null) {
        break missingId;
      }

      id = R.id.llTreeAges;
      LinearLayout llTreeAges = ViewBindings.findChildViewById(rootView, id);
      if (llTreeAges == null) {
        break missingId;
      }

      id = R.id.llTreeTypes;
      LinearLayout llTreeTypes = ViewBindings.findChildViewById(rootView, id);
      if (llTreeTypes == null) {
        break missingId;
      }

      id = R.id.llZones;
      LinearLayout llZones = ViewBindings.findChildViewById(rootView, id);
      if (llZones == null) {
        break missingId;
      }

      id = R.id.tvReportDate;
      TextView tvReportDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDate == null) {
        break missingId;
      }

      id = R.id.tvTotalArea;
      TextView tvTotalArea = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalArea == null) {
        break missingId;
      }

      id = R.id.tvTotalTrees;
      TextView tvTotalTrees = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTrees == null) {
        break missingId;
      }

      id = R.id.tvTotalZones;
      TextView tvTotalZones = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalZones == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root throws ClassCastException here,
      // even after all lookups have passed.
      return new FragmentDataBinding((ConstraintLayout) rootView, btnExportPdf, btnReturn, cardPaper,
          ivHelpDataReport, llTreeAges, llTreeTypes, llZones, tvReportDate, tvTotalArea,
          tvTotalTrees, tvTotalZones);
    }
    // Converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing view, this NullPointerException is the only outcome; nothing is returned in
    // that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
