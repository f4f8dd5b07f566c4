/*
 * Binds the native_banner_ad layout, whose root is a NativeAdView from the Google Mobile Ads SDK
 * containing a headline, body text and a MediaView. inflate inflates the layout and passes its
 * root to bind. bind finds the three children by id, and either returns a binding or throws,
 * naming the first missing id.
 */
package com.zalrelio.fruit_trees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalrelio.fruit_trees.R;

public final class NativeBannerAdBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  /**
   * This field is not looked up. bind assigns the root to it, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * Private, so only bind creates instances, once all three children are found.
   */
  private NativeBannerAdBinding(@NonNull NativeAdView rootView, @NonNull TextView adBody,
      @NonNull TextView adHeadline, @NonNull MediaView adMedia,
      @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the NativeAdView root, not the parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.native_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeBannerAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Checks run in the order ad_body, ad_headline, ad_media. id holds the current one, so a break
    // reports exactly the view that failed.
    missingId: {
      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // The root is reused by cast rather than by lookup. This throws ClassCastException if the
      // layout root is not a NativeAdView.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      // Both the rootView and nativeAdView arguments receive the same root object.
      return new NativeBannerAdBinding((NativeAdView) rootView, adBody, adHeadline, adMedia,
          nativeAdView);
    }
    // For example, a missing ad_media gives a message ending in id/ad_media.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
