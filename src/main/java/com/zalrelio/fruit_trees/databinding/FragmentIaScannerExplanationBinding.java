/*
 * Binds the scanner-explanation card layout. inflate loads the layout, and bind then checks six
 * required children in a fixed order. If all are present, bind returns an instance whose final
 * fields hold them. Otherwise it throws a NullPointerException naming the first missing id.
 * getRoot returns the MaterialCardView that the tree was bound from, which is a different object
 * from the iconContainer child.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zalrelio.fruit_trees.R;

public final class FragmentIaScannerExplanationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDontShowAgain;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Flow is a ConstraintLayout helper view, but it still has to exist as a child with this id, or
   * bind fails like any other lookup.
   */
  @NonNull
  public final Flow buttonFlow;

  @NonNull
  public final MaterialCardView iconContainer;

  @NonNull
  public final ImageView iconPermissions;

  @NonNull
  public final TextView tvInfo;

  /**
   * Private, so callers get instances only through bind or inflate, after every view has been
   * found.
   */
  private FragmentIaScannerExplanationBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDontShowAgain, @NonNull MaterialButton btnOk,
      @NonNull Flow buttonFlow, @NonNull MaterialCardView iconContainer,
      @NonNull ImageView iconPermissions, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.btnDontShowAgain = btnDontShowAgain;
    this.btnOk = btnOk;
    this.buttonFlow = buttonFlow;
    this.iconContainer = iconContainer;
    this.iconPermissions = iconPermissions;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIaScannerExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent for layout params but never attaches during inflation. Attaching happens
   * only through addView below, which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentIaScannerExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ia_scanner_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a failed bind leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentIaScannerExplanationBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Order matters for the error: if both btnOk and tvInfo are absent, the break at btnOk fires
    // first, and the message names btnOk.
    missingId: {
      id = R.id.btnDontShowAgain;
      MaterialButton btnDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnDontShowAgain == null) {
        break missingId;
      }

      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.buttonFlow;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlow == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      MaterialCardView iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.iconPermissions;
      ImageView iconPermissions = ViewBindings.findChildViewById(rootView, id);
      if (iconPermissions == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of the wrong type raises
      // ClassCastException rather than the missing-view error.
      return new FragmentIaScannerExplanationBinding((MaterialCardView) rootView, btnDontShowAgain,
          btnOk, buttonFlow, iconContainer, iconPermissions, tvInfo);
    }
    // getResourceName maps the int id to its name so the message is readable, and it throws on its
    // own if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
