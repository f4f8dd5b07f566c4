/*
 * View binding for the About us layout: inflate builds the views, and bind finds the return button
 * and the three app row layouts under the root. If any of them is absent, bind throws with that
 * view's resource name.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrelio.fruit_trees.R;

/**
 * Binding for R.layout.fragment_about_us: the three app rows and the return button.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReturn;

  @NonNull
  public final LinearLayout llFirstApp;

  @NonNull
  public final LinearLayout llSecondApp;

  @NonNull
  public final LinearLayout llThirdApp;

  private FragmentAboutUsBinding(@NonNull LinearLayout rootView, @NonNull Button btnReturn,
      @NonNull LinearLayout llFirstApp, @NonNull LinearLayout llSecondApp,
      @NonNull LinearLayout llThirdApp) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.llFirstApp = llFirstApp;
    this.llSecondApp = llSecondApp;
    this.llThirdApp = llThirdApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached just below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // Views are looked up in field order, and id is reassigned before each lookup, so a break
    // leaves it naming the first absent view.
    int id;
    missingId: {
      id = R.id.btnReturn;
      Button btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.llFirstApp;
      LinearLayout llFirstApp = ViewBindings.findChildViewById(rootView, id);
      if (llFirstApp == null) {
        break missingId;
      }

      id = R.id.llSecondApp;
      LinearLayout llSecondApp = ViewBindings.findChildViewById(rootView, id);
      if (llSecondApp == null) {
        break missingId;
      }

      id = R.id.llThirdApp;
      LinearLayout llThirdApp = ViewBindings.findChildViewById(rootView, id);
      if (llThirdApp == null) {
        break missingId;
      }

      // All four children were found, so the root is cast and wrapped; a root that is not a
      // LinearLayout throws ClassCastException.
      return new FragmentAboutUsBinding((LinearLayout) rootView, btnReturn, llFirstApp,
          llSecondApp, llThirdApp);
    }
    // Example: if llSecondApp is absent, id still holds R.id.llSecondApp here, and its resource
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
