/*
 * Binds the activity_details layout to typed fields. inflate builds the view tree from that layout
 * and hands its root to bind, which looks up nine required children by id. bind either returns a
 * binding holding them or throws, naming the first one that is absent. The fields are final and
 * set once in the private constructor, so a binding can only come from inflate or bind.
 */
package net.dalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import net.dalrevio.R;

public final class ActivityDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child whose id it is named after; the ids iv_fav and linear_button
   * become the camelCase fields ivFav and linearButton. All fields are final, so each stays tied
   * to the views of one inflation.
   */
  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final LinearLayout buttonDownload;

  @NonNull
  public final LinearLayout buttonFavourite;

  @NonNull
  public final Button buttonSet;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final LinearLayout linearButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull LinearLayout buttonDownload, @NonNull LinearLayout buttonFavourite,
      @NonNull Button buttonSet, @NonNull LinearLayout buttonShare, @NonNull ImageView ivFav,
      @NonNull LinearLayout linearButton, @NonNull LinearProgressIndicator progressBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.buttonDownload = buttonDownload;
    this.buttonFavourite = buttonFavourite;
    this.buttonSet = buttonSet;
    this.buttonShare = buttonShare;
    this.ivFav = ivFav;
    this.linearButton = linearButton;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; a given parent only supplies layout params
    // for the root. Attaching is done just below instead, so a caller passing true must also pass
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, and each assigns id before searching, so when one returns null
    // the break leaves id holding that view's id. For example, if every view is present except
    // buttonSet, the search stops at buttonSet and the exception names that id; the views after it
    // are never searched.
    missingId: {
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.buttonDownload;
      LinearLayout buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.buttonFavourite;
      LinearLayout buttonFavourite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavourite == null) {
        break missingId;
      }

      id = R.id.buttonSet;
      Button buttonSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonSet == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      LinearLayout buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.iv_fav;
      ImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.linear_button;
      LinearLayout linearButton = ViewBindings.findChildViewById(rootView, id);
      if (linearButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityDetailsBinding((ConstraintLayout) rootView, adsView, buttonDownload,
          buttonFavourite, buttonSet, buttonShare, ivFav, linearButton, progressBar, viewPager);
    }
    // Turns the numeric id into its resource name, so the message names the missing view instead
    // of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
