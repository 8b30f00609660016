/*
 * Binds the activity_set_wallpaper layout to typed fields: a CropImageView, its five control
 * buttons, the set button, a progress bar and a toolbar. inflate creates the view tree and calls
 * bind, which searches for eleven required children by id. bind returns a binding only if every
 * one is found; otherwise it throws, naming the first missing id. Unlike the other bindings shown,
 * this layout's root is a LinearLayout, and getRoot returns it as that type.
 */
package net.dalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.theartofdev.edmodo.cropper.CropImageView;

import net.dalrevio.R;

public final class ActivitySetWallpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field shares its name with its type. Inside this class, Java resolves the bare name
   * CropImageView as this field wherever a variable is allowed, so a static member of the class
   * must be reached by its qualified name.
   */
  @NonNull
  public final CropImageView CropImageView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final LinearLayout buttonAspectRatio;

  @NonNull
  public final LinearLayout buttonFlipHorizontal;

  @NonNull
  public final LinearLayout buttonFlipVertical;

  @NonNull
  public final LinearLayout buttonRotateLeft;

  @NonNull
  public final LinearLayout buttonRotateRight;

  @NonNull
  public final Button buttonSet;

  @NonNull
  public final LinearLayout linearButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySetWallpaperBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView CropImageView, @NonNull LinearLayout adsView,
      @NonNull LinearLayout buttonAspectRatio, @NonNull LinearLayout buttonFlipHorizontal,
      @NonNull LinearLayout buttonFlipVertical, @NonNull LinearLayout buttonRotateLeft,
      @NonNull LinearLayout buttonRotateRight, @NonNull Button buttonSet,
      @NonNull LinearLayout linearButton, @NonNull LinearProgressIndicator progressBar,
      @NonNull Toolbar toolbar) {
    // The constructor only stores the views it is given; bind has already checked each one for
    // null.
    this.rootView = rootView;
    this.CropImageView = CropImageView;
    this.adsView = adsView;
    this.buttonAspectRatio = buttonAspectRatio;
    this.buttonFlipHorizontal = buttonFlipHorizontal;
    this.buttonFlipVertical = buttonFlipVertical;
    this.buttonRotateLeft = buttonRotateLeft;
    this.buttonRotateRight = buttonRotateRight;
    this.buttonSet = buttonSet;
    this.linearButton = linearButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root itself; a non-null parent only lends its
    // layout params. Attaching happens through addView, which requires a parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetWallpaperBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The eleven lookups run in declaration order, and id is updated before each search. A null
    // result breaks out with that id still set. For example, if buttonRotateLeft is absent, the
    // lookups for CropImageView through buttonFlipVertical succeed, then the break carries
    // R.id.buttonRotateLeft, and the views after it are skipped.
    missingId: {
      id = R.id.CropImageView;
      // This local variable shadows the type name too. From here to the return, CropImageView in
      // an expression means this view, not the class.
      CropImageView CropImageView = ViewBindings.findChildViewById(rootView, id);
      if (CropImageView == null) {
        break missingId;
      }

      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.buttonAspectRatio;
      LinearLayout buttonAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (buttonAspectRatio == null) {
        break missingId;
      }

      id = R.id.buttonFlipHorizontal;
      LinearLayout buttonFlipHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlipHorizontal == null) {
        break missingId;
      }

      id = R.id.buttonFlipVertical;
      LinearLayout buttonFlipVertical = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlipVertical == null) {
        break missingId;
      }

      id = R.id.buttonRotateLeft;
      LinearLayout buttonRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotateLeft == null) {
        break missingId;
      }

      id = R.id.buttonRotateRight;
      LinearLayout buttonRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotateRight == null) {
        break missingId;
      }

      id = R.id.buttonSet;
      Button buttonSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonSet == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast requires the root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivitySetWallpaperBinding((LinearLayout) rootView, CropImageView, adsView,
          buttonAspectRatio, buttonFlipHorizontal, buttonFlipVertical, buttonRotateLeft,
          buttonRotateRight, buttonSet, linearButton, progressBar, toolbar);
    }
    // Resolves the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
