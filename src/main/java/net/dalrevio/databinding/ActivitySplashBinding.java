/*
 * Binds the splash layout's views. inflate inflates R.layout.activity_splash and passes the root
 * to bind. bind looks up the three required children by id and either returns a binding or throws,
 * naming the first view that is missing. The constructor is private, so bind is the only way to
 * build one. The one-argument inflate matches the static inflate(LayoutInflater) that BaseActivity
 * looks up by reflection.
 */
package net.dalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.dalrevio.R;

/**
 * Holds the views of R.layout.activity_splash. Each field is assigned once from bind and none is
 * ever null.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadingData;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView updateCheck;

  /**
   * Callers reach this only through bind, after every view has been found.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView loadingData,
      @NonNull ProgressBar loadingView, @NonNull TextView updateCheck) {
    this.rootView = rootView;
    this.loadingData = loadingData;
    this.loadingView = loadingView;
    this.updateCheck = updateCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own root (true would return
    // the parent). The parent is still used for its layout params.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Attaching needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run in a fixed order: loadingData, then loadingView, then updateCheck. The first
    // missing one decides the id that is reported.
    missingId: {
      id = R.id.loadingData;
      TextView loadingData = ViewBindings.findChildViewById(rootView, id);
      if (loadingData == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.updateCheck;
      TextView updateCheck = ViewBindings.findChildViewById(rootView, id);
      if (updateCheck == null) {
        break missingId;
      }

      // This assumes the layout's root is a ConstraintLayout, and the cast throws
      // ClassCastException if it is not.
      return new ActivitySplashBinding((ConstraintLayout) rootView, loadingData, loadingView,
          updateCheck);
    }
    // getResourceName gives the full package:type/name form of the id, which makes the failure
    // easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
