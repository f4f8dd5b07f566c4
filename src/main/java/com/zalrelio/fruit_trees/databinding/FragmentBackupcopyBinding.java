/*
 * Binds the fragment_backupcopy layout to final fields for an ad banner, two buttons, an email
 * text input and its layout, a progress bar, a radio group with two radio buttons, a help image
 * and two text views. The inflate overloads inflate the layout and delegate to bind, which
 * resolves each required child by id in a fixed order and only then calls the private constructor.
 * A missing child makes bind throw a NullPointerException naming that id. The root must be a
 * FrameLayout and is exposed both by getRoot and as frameLayoutTree.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalrelio.fruit_trees.R;

public final class FragmentBackupcopyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final MaterialButton btnReturn;

  @NonNull
  public final MaterialButton btnSendMail;

  @NonNull
  public final TextInputEditText etAddEMail;

  /**
   * Same object as rootView: bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout frameLayoutTree;

  @NonNull
  public final ImageView ivHelpBackup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton radioButtonOption1;

  @NonNull
  public final RadioButton radioButtonOption2;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextInputLayout tilAddEMail;

  @NonNull
  public final TextView tvBackupTittle;

  @NonNull
  public final TextView tvInfoBackup;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private FragmentBackupcopyBinding(@NonNull FrameLayout rootView, @NonNull AdView adView,
      @NonNull MaterialButton btnReturn, @NonNull MaterialButton btnSendMail,
      @NonNull TextInputEditText etAddEMail, @NonNull FrameLayout frameLayoutTree,
      @NonNull ImageView ivHelpBackup, @NonNull ProgressBar progressBar,
      @NonNull RadioButton radioButtonOption1, @NonNull RadioButton radioButtonOption2,
      @NonNull RadioGroup radioGroup, @NonNull TextInputLayout tilAddEMail,
      @NonNull TextView tvBackupTittle, @NonNull TextView tvInfoBackup) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnReturn = btnReturn;
    this.btnSendMail = btnSendMail;
    this.etAddEMail = etAddEMail;
    this.frameLayoutTree = frameLayoutTree;
    this.ivHelpBackup = ivHelpBackup;
    this.progressBar = progressBar;
    this.radioButtonOption1 = radioButtonOption1;
    this.radioButtonOption2 = radioButtonOption2;
    this.radioGroup = radioGroup;
    this.tilAddEMail = tilAddEMail;
    this.tvBackupTittle = tvBackupTittle;
    this.tvInfoBackup = tvInfoBackup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupcopyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params, so the caller
    // adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupcopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_backupcopy, parent, false);
    // parent may be null only when attachToParent is false, because it is dereferenced here when
    // the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupcopyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Each lookup first records its id, so a failure anywhere leaves id pointing at the view
      // that was absent.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      MaterialButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btnSendMail;
      MaterialButton btnSendMail = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMail == null) {
        break missingId;
      }

      id = R.id.etAddEMail;
      TextInputEditText etAddEMail = ViewBindings.findChildViewById(rootView, id);
      if (etAddEMail == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById only searches below the root. A root
      // of another type fails here with ClassCastException.
      FrameLayout frameLayoutTree = (FrameLayout) rootView;

      id = R.id.ivHelpBackup;
      ImageView ivHelpBackup = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpBackup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioButtonOption1;
      RadioButton radioButtonOption1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOption1 == null) {
        break missingId;
      }

      id = R.id.radioButtonOption2;
      RadioButton radioButtonOption2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOption2 == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. If radioButtonOption1 and radioGroup were both
      // absent, the message would name radioButtonOption1, because it is tried first.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.tilAddEMail;
      TextInputLayout tilAddEMail = ViewBindings.findChildViewById(rootView, id);
      if (tilAddEMail == null) {
        break missingId;
      }

      id = R.id.tvBackupTittle;
      TextView tvBackupTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupTittle == null) {
        break missingId;
      }

      id = R.id.tvInfoBackup;
      TextView tvInfoBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBackup == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root cast is repeated for the rootView
      // argument.
      return new FragmentBackupcopyBinding((FrameLayout) rootView, adView, btnReturn, btnSendMail,
          etAddEMail, frameLayoutTree, ivHelpBackup, progressBar, radioButtonOption1,
          radioButtonOption2, radioGroup, tilAddEMail, tvBackupTittle, tvInfoBackup);
    }
    // getResourceName gives the readable name of the id that failed, which goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
