/*
 * Binds the activity_main layout to typed fields. The one-argument inflate delegates to the
 * three-argument form, which inflates the layout and passes the root to bind. bind finds six
 * required children by id and returns a binding over them, or throws an exception that names the
 * first one it could not find. getRoot hands back the layout's root so the caller can set it as
 * content.
 */
package net.dalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.dalrevio.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These fields are filled only by the private constructor, from views that bind has already
   * checked are non-null. That is what backs the NonNull annotations.
   */
  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final AppBarLayout bottomBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TabLayout viewPagerTab;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull AppBarLayout bottomBar, @NonNull Toolbar toolbar, @NonNull LinearLayout topBar,
      @NonNull TabLayout viewPagerTab, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.bottomBar = bottomBar;
    this.toolbar = toolbar;
    this.topBar = topBar;
    this.viewPagerTab = viewPagerTab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a given parent only provides layout params. addView
    // attaches the root afterwards, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the search, so a break carries out the id of the view that
    // failed. For example, if toolbar is missing, adsView and bottomBar are found first, the break
    // fires with R.id.toolbar, and topBar, viewPagerTab and viewpager are never looked up.
    missingId: {
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      AppBarLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.viewPagerTab;
      TabLayout viewPagerTab = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTab == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed. It casts the root to ConstraintLayout, which
      // throws ClassCastException for any other root type.
      return new ActivityMainBinding((ConstraintLayout) rootView, adsView, bottomBar, toolbar,
          topBar, viewPagerTab, viewpager);
    }
    // getResourceName gives the id's full resource name, so the message identifies which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
