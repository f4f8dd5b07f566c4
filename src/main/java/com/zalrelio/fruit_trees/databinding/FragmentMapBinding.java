/*
 * Binds the map screen's overlay views. inflate loads the layout and calls bind, which walks eight
 * required children in a fixed order. bind returns an instance whose final fields hold those
 * children, or throws for the first one it cannot find. The root must be a RelativeLayout, which
 * getRoot returns. Nothing here reads or changes the views: it only collects references once, and
 * callers then drive the buttons and text fields through the public fields.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zalrelio.fruit_trees.R;

public final class FragmentMapBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as RelativeLayout. bind's cast makes any other root type fail
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnClearZones;

  @NonNull
  public final MaterialButton btnDrawZone;

  @NonNull
  public final MaterialButton btnFinishZone;

  /**
   * Looked up as a LinearLayout, so the view with this id must be a LinearLayout or a subclass, or
   * the assignment fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final ImageView ivHelpMapZones;

  @NonNull
  public final TextView tvDrawingStatus;

  @NonNull
  public final TextView tvTreeType;

  @NonNull
  public final TextView tvZonesInfo;

  /**
   * Private. Only bind calls it, with every view already checked for null, and the constructor
   * performs no checks of its own.
   */
  private FragmentMapBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnClearZones, @NonNull MaterialButton btnDrawZone,
      @NonNull MaterialButton btnFinishZone, @NonNull LinearLayout buttonPanel,
      @NonNull ImageView ivHelpMapZones, @NonNull TextView tvDrawingStatus,
      @NonNull TextView tvTreeType, @NonNull TextView tvZonesInfo) {
    this.rootView = rootView;
    this.btnClearZones = btnClearZones;
    this.btnDrawZone = btnDrawZone;
    this.btnFinishZone = btnFinishZone;
    this.buttonPanel = buttonPanel;
    this.ivHelpMapZones = ivHelpMapZones;
    this.tvDrawingStatus = tvDrawingStatus;
    this.tvTreeType = tvTreeType;
    this.tvZonesInfo = tvZonesInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching, so the root is already in parent if bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Lookups run in a fixed order, and only the first absent view is reported. For example, with
    // btnFinishZone and tvZonesInfo both missing, the message names btnFinishZone, because the
    // break at btnFinishZone comes first.
    missingId: {
      id = R.id.btnClearZones;
      // Matches only descendants of rootView and gives null when none has this id.
      MaterialButton btnClearZones = ViewBindings.findChildViewById(rootView, id);
      if (btnClearZones == null) {
        break missingId;
      }

      id = R.id.btnDrawZone;
      MaterialButton btnDrawZone = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawZone == null) {
        break missingId;
      }

      id = R.id.btnFinishZone;
      MaterialButton btnFinishZone = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishZone == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.ivHelpMapZones;
      ImageView ivHelpMapZones = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpMapZones == null) {
        break missingId;
      }

      id = R.id.tvDrawingStatus;
      TextView tvDrawingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawingStatus == null) {
        break missingId;
      }

      id = R.id.tvTreeType;
      TextView tvTreeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeType == null) {
        break missingId;
      }

      id = R.id.tvZonesInfo;
      TextView tvZonesInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvZonesInfo == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after all eight children are found, so a wrong
      // root type surfaces as ClassCastException, not as a missing-view error.
      return new FragmentMapBinding((RelativeLayout) rootView, btnClearZones, btnDrawZone,
          btnFinishZone, buttonPanel, ivHelpMapZones, tvDrawingStatus, tvTreeType, tvZonesInfo);
    }
    // Reached only via a break, so id holds the first child that was absent. Its resource name
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, in keeping with the non-null fields, instead of returning a
    // binding with gaps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
