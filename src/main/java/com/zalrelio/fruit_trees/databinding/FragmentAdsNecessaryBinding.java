/*
 * Binds the fragment_ads_necessary layout, whose root is a MaterialCardView, to final fields for
 * two buttons, a Flow helper, an inner card, an image and a text view. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up the six children in order and throws
 * a NullPointerException naming the first absent id, instead of returning a partly filled binding.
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

public final class FragmentAdsNecessaryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDontShowAgain;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final Flow buttonFlow;

  @NonNull
  public final MaterialCardView iconContainer;

  @NonNull
  public final ImageView iconPermissions;

  @NonNull
  public final TextView tvInfo;

  /**
   * Private. bind is its only caller and supplies only non-null views.
   */
  private FragmentAdsNecessaryBinding(@NonNull MaterialCardView rootView,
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
  public static FragmentAdsNecessaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdsNecessaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches below only when asked. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ads_necessary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is not also stored as a public field, so it is reached only through getRoot. A root
   * that is not a MaterialCardView throws ClassCastException at the return.
   */
  @NonNull
  public static FragmentAdsNecessaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // id tracks the current lookup so the error path can name it. With only btnOk missing,
      // btnDontShowAgain is found first and the message names btnOk.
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
      // Flow is a ConstraintLayout helper but still a View, so it is found by id like the other
      // children.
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

      return new FragmentAdsNecessaryBinding((MaterialCardView) rootView, btnDontShowAgain, btnOk,
          buttonFlow, iconContainer, iconPermissions, tvInfo);
    }
    // Builds the message from the resource name of the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
