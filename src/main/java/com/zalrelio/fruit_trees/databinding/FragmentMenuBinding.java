/*
 * Holds typed references to the views of the menu layout, so callers reach them without repeated
 * lookups. A caller either inflates the layout through one of the inflate overloads, which both
 * end in bind, or passes an already inflated root straight to bind. bind looks up twenty-nine
 * views by id in a fixed order and fails on the first one absent. It builds the instance only
 * after every lookup succeeds, so every public field of a returned binding is non-null. getRoot
 * hands back the top ConstraintLayout that bind received.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zalrelio.fruit_trees.R;

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Top of the layout, kept private and exposed only through getRoot; the cast in bind ensures it
   * is a ConstraintLayout, while every public field below is a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final Button btnAddTree;

  @NonNull
  public final MaterialButton btnBackupCopy;

  @NonNull
  public final Button btnPlantationData;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final Button btnShowList;

  @NonNull
  public final Button btnShowMap;

  @NonNull
  public final MaterialButton btnWikiTree;

  @NonNull
  public final MaterialCardView cardAddTree;

  @NonNull
  public final MaterialCardView cardScan;

  @NonNull
  public final MaterialCardView cardShowList;

  @NonNull
  public final MaterialCardView cardShowMap;

  /**
   * Found under the compose_view id, unlike the camelCase ids of the other views, so renaming that
   * id in the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView headerCurve;

  @NonNull
  public final ImageView iconAddTree;

  @NonNull
  public final ImageView iconScan;

  @NonNull
  public final ImageView iconShowList;

  @NonNull
  public final ImageView iconShowMap;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final ConstraintLayout mainButtonsGrid;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout secondaryButtons;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references and checks nothing itself.
   */
  private FragmentMenuBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull ConstraintLayout bottomContainer, @NonNull Button btnAddTree,
      @NonNull MaterialButton btnBackupCopy, @NonNull Button btnPlantationData,
      @NonNull MaterialButton btnScan, @NonNull MaterialButton btnSettings,
      @NonNull Button btnShowList, @NonNull Button btnShowMap, @NonNull MaterialButton btnWikiTree,
      @NonNull MaterialCardView cardAddTree, @NonNull MaterialCardView cardScan,
      @NonNull MaterialCardView cardShowList, @NonNull MaterialCardView cardShowMap,
      @NonNull ComposeView composeView, @NonNull LinearLayout dateContainer,
      @NonNull ConstraintLayout headerContainer, @NonNull ImageView headerCurve,
      @NonNull ImageView iconAddTree, @NonNull ImageView iconScan, @NonNull ImageView iconShowList,
      @NonNull ImageView iconShowMap, @NonNull ImageView ivLogo, @NonNull CardView logoCard,
      @NonNull ConstraintLayout mainButtonsGrid, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout secondaryButtons, @NonNull TextView tvCurrentDate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.bottomContainer = bottomContainer;
    this.btnAddTree = btnAddTree;
    this.btnBackupCopy = btnBackupCopy;
    this.btnPlantationData = btnPlantationData;
    this.btnScan = btnScan;
    this.btnSettings = btnSettings;
    this.btnShowList = btnShowList;
    this.btnShowMap = btnShowMap;
    this.btnWikiTree = btnWikiTree;
    this.cardAddTree = cardAddTree;
    this.cardScan = cardScan;
    this.cardShowList = cardShowList;
    this.cardShowMap = cardShowMap;
    this.composeView = composeView;
    this.dateContainer = dateContainer;
    this.headerContainer = headerContainer;
    this.headerCurve = headerCurve;
    this.iconAddTree = iconAddTree;
    this.iconScan = iconScan;
    this.iconShowList = iconShowList;
    this.iconShowMap = iconShowMap;
    this.ivLogo = ivLogo;
    this.logoCard = logoCard;
    this.mainButtonsGrid = mainButtonsGrid;
    this.scrollView = scrollView;
    this.secondaryButtons = secondaryButtons;
    this.tvCurrentDate = tvCurrentDate;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the very view bind was given, so a binding created with bind(view) gives back that
   * same view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no LayoutParams from a container for the root
   * and the caller must attach it somewhere later.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams suited to the parent's type
    // for the new root, while still returning the inflated root rather than parent; attaching
    // separately keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // attachToParent true needs a non-null parent, since with a null parent the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The checks in bind run the same way whether the root came from here or from a caller's own
    // inflation.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view, or ClassCastException if rootView is
   * not a ConstraintLayout; a partial set of lookups never yields a binding.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block ends in a return, so control reaches the lines after it only through a break, with
    // id holding the failing lookup's id. Lookup order decides which id is reported: if btnScan
    // and tvTitle were both absent, the message names btnScan because its check runs first.
    missingId: {
      id = R.id.adView;
      // findChildViewById returns null when no view under rootView carries the id; a view with
      // that id but another type throws ClassCastException on assignment instead.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnAddTree;
      Button btnAddTree = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTree == null) {
        break missingId;
      }

      id = R.id.btnBackupCopy;
      MaterialButton btnBackupCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupCopy == null) {
        break missingId;
      }

      id = R.id.btnPlantationData;
      Button btnPlantationData = ViewBindings.findChildViewById(rootView, id);
      if (btnPlantationData == null) {
        break missingId;
      }

      id = R.id.btnScan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnShowList;
      Button btnShowList = ViewBindings.findChildViewById(rootView, id);
      if (btnShowList == null) {
        break missingId;
      }

      id = R.id.btnShowMap;
      Button btnShowMap = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMap == null) {
        break missingId;
      }

      id = R.id.btnWikiTree;
      MaterialButton btnWikiTree = ViewBindings.findChildViewById(rootView, id);
      if (btnWikiTree == null) {
        break missingId;
      }

      id = R.id.cardAddTree;
      MaterialCardView cardAddTree = ViewBindings.findChildViewById(rootView, id);
      if (cardAddTree == null) {
        break missingId;
      }

      id = R.id.cardScan;
      MaterialCardView cardScan = ViewBindings.findChildViewById(rootView, id);
      if (cardScan == null) {
        break missingId;
      }

      id = R.id.cardShowList;
      MaterialCardView cardShowList = ViewBindings.findChildViewById(rootView, id);
      if (cardShowList == null) {
        break missingId;
      }

      id = R.id.cardShowMap;
      MaterialCardView cardShowMap = ViewBindings.findChildViewById(rootView, id);
      if (cardShowMap == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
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

      id = R.id.iconAddTree;
      ImageView iconAddTree = ViewBindings.findChildViewById(rootView, id);
      if (iconAddTree == null) {
        break missingId;
      }

      id = R.id.iconScan;
      ImageView iconScan = ViewBindings.findChildViewById(rootView, id);
      if (iconScan == null) {
        break missingId;
      }

      id = R.id.iconShowList;
      ImageView iconShowList = ViewBindings.findChildViewById(rootView, id);
      if (iconShowList == null) {
        break missingId;
      }

      id = R.id.iconShowMap;
      ImageView iconShowMap = ViewBindings.findChildViewById(rootView, id);
      if (iconShowMap == null) {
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

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondaryButtons;
      LinearLayout secondaryButtons = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtons == null) {
        break missingId;
      }

      id = R.id.tvCurrentDate;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups found a view; the cast throws ClassCastException
      // when the root passed in is not a ConstraintLayout.
      return new FragmentMenuBinding((ConstraintLayout) rootView, adView, bottomContainer,
          btnAddTree, btnBackupCopy, btnPlantationData, btnScan, btnSettings, btnShowList,
          btnShowMap, btnWikiTree, cardAddTree, cardScan, cardShowList, cardShowMap, composeView,
          dateContainer, headerContainer, headerCurve, iconAddTree, iconScan, iconShowList,
          iconShowMap, ivLogo, logoCard, mainButtonsGrid, scrollView, secondaryButtons,
          tvCurrentDate, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout's id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull result of bind and of both
    // inflate overloads, which return what bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
