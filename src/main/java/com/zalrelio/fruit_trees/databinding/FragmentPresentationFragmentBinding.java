/*
 * Gives typed access to the six views of the presentation layout, whose root is a
 * MaterialCardView. Both inflate overloads inflate that layout and pass its root to bind. bind
 * finds each view by id in a fixed order and throws NullPointerException naming the first one
 * absent, so a returned binding has no null fields. getRoot returns the card bind received.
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

public final class FragmentPresentationFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDontShowAgain;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Flow is a ConstraintLayout helper, so it is looked up and held like a view even though it
   * arranges other views rather than drawing content of its own.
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
   * Private, so instances come only from bind once all six lookups have succeeded.
   */
  private FragmentPresentationFragmentBinding(@NonNull MaterialCardView rootView,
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
  public static FragmentPresentationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresentationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its LayoutParams but attaches separately so the returned root is
    // the card itself; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_presentation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresentationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Control reaches the lines after this block only through a break, with id holding that
    // lookup's id; with btnOk and tvInfo both absent, btnOk is reported since it is checked first.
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

      // The cast throws ClassCastException when the root passed to bind is not a MaterialCardView.
      return new FragmentPresentationFragmentBinding((MaterialCardView) rootView, btnDontShowAgain,
          btnOk, buttonFlow, iconContainer, iconPermissions, tvInfo);
    }
    // The resource name replaces the numeric id in the message, and throwing keeps the @NonNull
    // result of bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
