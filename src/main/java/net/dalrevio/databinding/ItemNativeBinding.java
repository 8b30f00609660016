/*
 * Binds the item_native layout, which holds a LinearLayout card and an ads TemplateView inside a
 * ConstraintLayout root. inflate builds the layout and calls bind. bind finds the two children by
 * id, then casts the root itself and stores it under a second name. If either child is missing,
 * bind throws with the name of the first missing id.
 */
package net.dalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;

import net.dalrevio.R;

public final class ItemNativeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout nativeCard;

  @NonNull
  public final TemplateView nativeTemplate;

  /**
   * This is the same object as rootView, cast once in bind and stored twice. The public field and
   * getRoot therefore give the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  private ItemNativeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout nativeCard,
      @NonNull TemplateView nativeTemplate, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.nativeCard = nativeCard;
    this.nativeTemplate = nativeTemplate;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the parent only supplies layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each search, so a missing nativeCard breaks out with R.id.nativeCard, and
    // nativeTemplate is then never searched.
    missingId: {
      id = R.id.nativeCard;
      LinearLayout nativeCard = ViewBindings.findChildViewById(rootView, id);
      if (nativeCard == null) {
        break missingId;
      }

      id = R.id.nativeTemplate;
      TemplateView nativeTemplate = ViewBindings.findChildViewById(rootView, id);
      if (nativeTemplate == null) {
        break missingId;
      }

      // The root needs no lookup because it is the view passed in. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ItemNativeBinding((ConstraintLayout) rootView, nativeCard, nativeTemplate, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
