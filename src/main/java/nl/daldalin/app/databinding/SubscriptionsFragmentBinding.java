/*
 * Wraps one inflated instance of the subscriptions_fragment layout and exposes its 25 child views
 * as typed final fields, plus the root FrameLayout. Callers either inflate the layout through one
 * of the two inflate overloads or pass an existing view tree to bind. Both paths end in bind,
 * which looks up each child by id. The object is built only if every lookup succeeds; the first id
 * with no view aborts binding with a NullPointerException naming that resource, so the layout and
 * these fields must stay in step.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class SubscriptionsFragmentBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind, and is handed out only through getRoot; every
   * public field is a view found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final Button closeButton;

  /**
   * imgAd1 through imgAd5, and the rlAd, tvDescAd and tvHeadAd fields below, come in numbered sets
   * of five. Each field is looked up on its own by id, and this class keeps no link between fields
   * that share a digit.
   */
  @NonNull
  public final ImageView imgAd1;

  @NonNull
  public final ImageView imgAd2;

  @NonNull
  public final ImageView imgAd3;

  @NonNull
  public final ImageView imgAd4;

  @NonNull
  public final ImageView imgAd5;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final LinearLayout llProducts;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final RelativeLayout rlAd1;

  @NonNull
  public final RelativeLayout rlAd2;

  @NonNull
  public final RelativeLayout rlAd3;

  @NonNull
  public final RelativeLayout rlAd4;

  @NonNull
  public final RelativeLayout rlAd5;

  @NonNull
  public final TextView tvDescAd1;

  @NonNull
  public final TextView tvDescAd2;

  @NonNull
  public final TextView tvDescAd3;

  @NonNull
  public final TextView tvDescAd4;

  @NonNull
  public final TextView tvDescAd5;

  @NonNull
  public final TextView tvHeadAd1;

  @NonNull
  public final TextView tvHeadAd2;

  @NonNull
  public final TextView tvHeadAd3;

  @NonNull
  public final TextView tvHeadAd4;

  @NonNull
  public final TextView tvHeadAd5;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores references.
   */
  private SubscriptionsFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button btnRestore,
      @NonNull Button closeButton, @NonNull ImageView imgAd1, @NonNull ImageView imgAd2,
      @NonNull ImageView imgAd3, @NonNull ImageView imgAd4, @NonNull ImageView imgAd5,
      @NonNull LinearLayout infoContainer, @NonNull LinearLayout llProducts,
      @NonNull ProgressBar pbLoader, @NonNull RelativeLayout rlAd1, @NonNull RelativeLayout rlAd2,
      @NonNull RelativeLayout rlAd3, @NonNull RelativeLayout rlAd4, @NonNull RelativeLayout rlAd5,
      @NonNull TextView tvDescAd1, @NonNull TextView tvDescAd2, @NonNull TextView tvDescAd3,
      @NonNull TextView tvDescAd4, @NonNull TextView tvDescAd5, @NonNull TextView tvHeadAd1,
      @NonNull TextView tvHeadAd2, @NonNull TextView tvHeadAd3, @NonNull TextView tvHeadAd4,
      @NonNull TextView tvHeadAd5) {
    this.rootView = rootView;
    this.btnRestore = btnRestore;
    this.closeButton = closeButton;
    this.imgAd1 = imgAd1;
    this.imgAd2 = imgAd2;
    this.imgAd3 = imgAd3;
    this.imgAd4 = imgAd4;
    this.imgAd5 = imgAd5;
    this.infoContainer = infoContainer;
    this.llProducts = llProducts;
    this.pbLoader = pbLoader;
    this.rlAd1 = rlAd1;
    this.rlAd2 = rlAd2;
    this.rlAd3 = rlAd3;
    this.rlAd4 = rlAd4;
    this.rlAd5 = rlAd5;
    this.tvDescAd1 = tvDescAd1;
    this.tvDescAd2 = tvDescAd2;
    this.tvDescAd3 = tvDescAd3;
    this.tvDescAd4 = tvDescAd4;
    this.tvDescAd5 = tvDescAd5;
    this.tvHeadAd1 = tvHeadAd1;
    this.tvHeadAd2 = tvHeadAd2;
    this.tvHeadAd3 = tvHeadAd3;
    this.tvHeadAd4 = tvHeadAd4;
    this.tvHeadAd5 = tvHeadAd5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must place getRoot() in a view tree.
   */
  @NonNull
  public static SubscriptionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static SubscriptionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build root layout params for that parent's
    // type without attaching the view. It also makes inflate return the new root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.subscriptions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child of rootView in a fixed order, and either returns a fully
   * populated binding or throws; it never returns a partly bound object. rootView must be a
   * FrameLayout, or the cast at construction throws ClassCastException after all lookups have
   * passed.
   */
  @NonNull
  public static SubscriptionsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The labeled block gives one shared failure exit: any break skips the return and lands on the
    // error code after the block, with id still holding the id that failed.
    missingId: {
      // Lookups run in this order, so only the first missing view is reported; a layout lacking
      // both closeButton and pbLoader fails naming closeButton.
      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      // Null means no view under rootView carries this id. A view that has the id but a different
      // class is not null; the implied cast on the assignment above throws ClassCastException
      // instead.
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imgAd1;
      ImageView imgAd1 = ViewBindings.findChildViewById(rootView, id);
      if (imgAd1 == null) {
        break missingId;
      }

      id = R.id.imgAd2;
      ImageView imgAd2 = ViewBindings.findChildViewById(rootView, id);
      if (imgAd2 == null) {
        break missingId;
      }

      id = R.id.imgAd3;
      ImageView imgAd3 = ViewBindings.findChildViewById(rootView, id);
      if (imgAd3 == null) {
        break missingId;
      }

      id = R.id.imgAd4;
      ImageView imgAd4 = ViewBindings.findChildViewById(rootView, id);
      if (imgAd4 == null) {
        break missingId;
      }

      id = R.id.imgAd5;
      ImageView imgAd5 = ViewBindings.findChildViewById(rootView, id);
      if (imgAd5 == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.llProducts;
      LinearLayout llProducts = ViewBindings.findChildViewById(rootView, id);
      if (llProducts == null) {
        break missingId;
      }

      id = R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.rlAd1;
      RelativeLayout rlAd1 = ViewBindings.findChildViewById(rootView, id);
      if (rlAd1 == null) {
        break missingId;
      }

      id = R.id.rlAd2;
      RelativeLayout rlAd2 = ViewBindings.findChildViewById(rootView, id);
      if (rlAd2 == null) {
        break missingId;
      }

      id = R.id.rlAd3;
      RelativeLayout rlAd3 = ViewBindings.findChildViewById(rootView, id);
      if (rlAd3 == null) {
        break missingId;
      }

      id = R.id.rlAd4;
      RelativeLayout rlAd4 = ViewBindings.findChildViewById(rootView, id);
      if (rlAd4 == null) {
        break missingId;
      }

      id = R.id.rlAd5;
      RelativeLayout rlAd5 = ViewBindings.findChildViewById(rootView, id);
      if (rlAd5 == null) {
        break missingId;
      }

      id = R.id.tvDescAd1;
      TextView tvDescAd1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescAd1 == null) {
        break missingId;
      }

      id = R.id.tvDescAd2;
      TextView tvDescAd2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescAd2 == null) {
        break missingId;
      }

      id = R.id.tvDescAd3;
      TextView tvDescAd3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescAd3 == null) {
        break missingId;
      }

      id = R.id.tvDescAd4;
      TextView tvDescAd4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescAd4 == null) {
        break missingId;
      }

      id = R.id.tvDescAd5;
      TextView tvDescAd5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescAd5 == null) {
        break missingId;
      }

      id = R.id.tvHeadAd1;
      TextView tvHeadAd1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadAd1 == null) {
        break missingId;
      }

      id = R.id.tvHeadAd2;
      TextView tvHeadAd2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadAd2 == null) {
        break missingId;
      }

      id = R.id.tvHeadAd3;
      TextView tvHeadAd3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadAd3 == null) {
        break missingId;
      }

      id = R.id.tvHeadAd4;
      TextView tvHeadAd4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadAd4 == null) {
        break missingId;
      }

      id = R.id.tvHeadAd5;
      TextView tvHeadAd5 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadAd5 == null) {
        break missingId;
      }

      // Reached only when all 25 lookups found a view. Argument order must match the
      // constructor's, because neighbouring parameters often share a type (five ImageViews, five
      // RelativeLayouts, ten TextViews), and a swap would still compile.
      return new SubscriptionsFragmentBinding((FrameLayout) rootView, btnRestore, closeButton,
          imgAd1, imgAd2, imgAd3, imgAd4, imgAd5, infoContainer, llProducts, pbLoader, rlAd1, rlAd2,
          rlAd3, rlAd4, rlAd5, tvDescAd1, tvDescAd2, tvDescAd3, tvDescAd4, tvDescAd5, tvHeadAd1,
          tvHeadAd2, tvHeadAd3, tvHeadAd4, tvHeadAd5);
    }
    // getResourceName turns the failing int id into its full package:type/entry name, so the
    // message shows a readable name such as id/pbLoader instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise of bind and both inflate overloads; a caller that
    // wants to tolerate a missing view must catch the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
