/*
 * Turns the fragment_settings layout into one object that holds the root ConstraintLayout and
 * typed references to 23 views found inside it by id. Both inflate overloads end in bind, the
 * single place the object is built. bind looks up every id in a fixed order, then either passes
 * all the views to the private constructor or throws, naming the first id it could not find. The
 * references never change after construction, so callers read views through the public fields and
 * put getRoot on screen.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zalrelio.fruit_trees.R;

/**
 * Implements ViewBinding so that code written against that interface can ask for the root view;
 * each field is assigned once, in the constructor.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ConstraintLayout, so a root of another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null once construction succeeds, because bind throws instead of
   * passing a missing view on.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnAbout;

  @NonNull
  public final Button btnPrivacyPolicy;

  @NonNull
  public final MaterialButton btnReturn;

  @NonNull
  public final MaterialCardView cardAbout;

  @NonNull
  public final MaterialCardView cardDateFormat;

  @NonNull
  public final MaterialCardView cardPrivacyPolicy;

  @NonNull
  public final MaterialCardView cardSkipSplash;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView headerCurve;

  @NonNull
  public final ImageView iconAbout;

  @NonNull
  public final ImageView iconPrivacyPolicy;

  @NonNull
  public final ImageView ivHelpSettings;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final ConstraintLayout mainButtonsGrid;

  @NonNull
  public final RadioButton radioDateDDMMYYYY;

  @NonNull
  public final RadioButton radioDateMMDDYYYY;

  @NonNull
  public final RadioButton radioDateYYYYMMDD;

  @NonNull
  public final RadioGroup radioGroupDateFormat;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Switch switchSkipSplash;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only way to build the object; it stores each argument as given and
   * does no checks of its own, relying on bind having rejected nulls.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull Button btnAbout, @NonNull Button btnPrivacyPolicy,
      @NonNull MaterialButton btnReturn, @NonNull MaterialCardView cardAbout,
      @NonNull MaterialCardView cardDateFormat, @NonNull MaterialCardView cardPrivacyPolicy,
      @NonNull MaterialCardView cardSkipSplash, @NonNull ConstraintLayout headerContainer,
      @NonNull ImageView headerCurve, @NonNull ImageView iconAbout,
      @NonNull ImageView iconPrivacyPolicy, @NonNull ImageView ivHelpSettings,
      @NonNull ImageView ivLogo, @NonNull CardView logoCard,
      @NonNull ConstraintLayout mainButtonsGrid, @NonNull RadioButton radioDateDDMMYYYY,
      @NonNull RadioButton radioDateMMDDYYYY, @NonNull RadioButton radioDateYYYYMMDD,
      @NonNull RadioGroup radioGroupDateFormat, @NonNull ScrollView scrollView,
      @NonNull Switch switchSkipSplash, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnAbout = btnAbout;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnReturn = btnReturn;
    this.cardAbout = cardAbout;
    this.cardDateFormat = cardDateFormat;
    this.cardPrivacyPolicy = cardPrivacyPolicy;
    this.cardSkipSplash = cardSkipSplash;
    this.headerContainer = headerContainer;
    this.headerCurve = headerCurve;
    this.iconAbout = iconAbout;
    this.iconPrivacyPolicy = iconPrivacyPolicy;
    this.ivHelpSettings = ivHelpSettings;
    this.ivLogo = ivLogo;
    this.logoCard = logoCard;
    this.mainButtonsGrid = mainButtonsGrid;
    this.radioDateDDMMYYYY = radioDateDDMMYYYY;
    this.radioDateMMDDYYYY = radioDateMMDDYYYY;
    this.radioDateYYYYMMDD = radioDateYYYYMMDD;
    this.radioGroupDateFormat = radioGroupDateFormat;
    this.scrollView = scrollView;
    this.switchSkipSplash = switchSkipSplash;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attaching, so the caller must
   * add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is then added with
   * parent.addView. When it is false, parent may be null and is only consulted by the inflater.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent without adding the view. The add below then happens once, and the returned view is
    // the layout's own top view rather than parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any expected id fails here with the exception thrown by bind.
    return bind(root);
  }

  /**
   * Can be called directly on a view inflated elsewhere. Ids are searched among rootView's
   * descendants with ViewBindings.findChildViewById, and the checks run in field order. For
   * example, if both adView and tvTitle are absent, the message names adView.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup; at a break it still holds the id just tried, which
      // the code after the block reports.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnAbout;
      Button btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      Button btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      MaterialButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.cardAbout;
      MaterialCardView cardAbout = ViewBindings.findChildViewById(rootView, id);
      if (cardAbout == null) {
        break missingId;
      }

      id = R.id.cardDateFormat;
      MaterialCardView cardDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (cardDateFormat == null) {
        break missingId;
      }

      id = R.id.cardPrivacyPolicy;
      MaterialCardView cardPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (cardPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.cardSkipSplash;
      MaterialCardView cardSkipSplash = ViewBindings.findChildViewById(rootView, id);
      if (cardSkipSplash == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerCurve;
      ImageView headerCurve = ViewBindings.findChildViewById(rootView, id);
      if (headerCurve == null) {
        break missingId;
      }

      id = R.id.iconAbout;
      ImageView iconAbout = ViewBindings.findChildViewById(rootView, id);
      if (iconAbout == null) {
        break missingId;
      }

      id = R.id.iconPrivacyPolicy;
      ImageView iconPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ivHelpSettings;
      ImageView ivHelpSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpSettings == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.logoCard;
      CardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.mainButtonsGrid;
      ConstraintLayout mainButtonsGrid = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonsGrid == null) {
        break missingId;
      }

      id = R.id.radioDateDDMMYYYY;
      RadioButton radioDateDDMMYYYY = ViewBindings.findChildViewById(rootView, id);
      if (radioDateDDMMYYYY == null) {
        break missingId;
      }

      id = R.id.radioDateMMDDYYYY;
      RadioButton radioDateMMDDYYYY = ViewBindings.findChildViewById(rootView, id);
      if (radioDateMMDDYYYY == null) {
        break missingId;
      }

      id = R.id.radioDateYYYYMMDD;
      RadioButton radioDateYYYYMMDD = ViewBindings.findChildViewById(rootView, id);
      if (radioDateYYYYMMDD == null) {
        break missingId;
      }

      id = R.id.radioGroupDateFormat;
      RadioGroup radioGroupDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDateFormat == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The resource id here is spelled switch_skip_splash, although the field it fills is
      // switchSkipSplash.
      id = R.id.switch_skip_splash;
      Switch switchSkipSplash = ViewBindings.findChildViewById(rootView, id);
      if (switchSkipSplash == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded. The cast of rootView comes last, so a wrong
      // root type is reported only after every id has been found.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, adView, btnAbout,
          btnPrivacyPolicy, btnReturn, cardAbout, cardDateFormat, cardPrivacyPolicy, cardSkipSplash,
          headerContainer, headerCurve, iconAbout, iconPrivacyPolicy, ivHelpSettings, ivLogo,
          logoCard, mainButtonsGrid, radioDateDDMMYYYY, radioDateMMDDYYYY, radioDateYYYYMMDD,
          radioGroupDateFormat, scrollView, switchSkipSplash, tvTitle);
    }
    // Runs only after a break; getResourceName turns the stored integer id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers such as inflate need no throws clause, and the failure
    // surfaces at binding time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
