/*
 * Wires a MenuAdapter.MenuHodler to the views of one inflated menu row and later releases them.
 * The constructor looks up each required view by id under source and stores it in the holder's
 * fields. It also attaches a debounced click listener to the row layout that forwards to
 * clickedUserName. unbind clears the fields and detaches the listener, and works once per
 * instance.
 */
package jp.zensanor.videochat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class MenuAdapter$MenuHodler_ViewBinding implements Unbinder {
  private MenuAdapter.MenuHodler target;

  /**
   * Keeps the row view that owns the click listener so unbind can remove the listener after the
   * holder's own field is nulled.
   */
  private View view2131296935;

  public MenuAdapter$MenuHodler_ViewBinding(final MenuAdapter.MenuHodler target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing under source; the description string names the
    // field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.rl_item_menu, "field 'mItemMenuRl' and method 'clickedUserName'");
    target.mItemMenuRl = Utils.castView(view, R.id.rl_item_menu, "field 'mItemMenuRl'", RelativeLayout.class);
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickedUserName(clicked);
      }
    });
    target.mItemImg = Utils.findRequiredViewAsType(source, R.id.iv_item_menu, "field 'mItemImg'", ImageView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.tv_name_item_menu, "field 'mNameTxt'", TextView.class);
    target.mDividerView = Utils.findRequiredView(source, R.id.view_divider, "field 'mDividerView'");
    target.mMarginView = Utils.findRequiredView(source, R.id.view_margin, "field 'mMarginView'");
    target.mMarginBottomView = Utils.findRequiredView(source, R.id.view_margin_bottom, "field 'mMarginBottomView'");
  }

  @Override
  public void unbind() {
    MenuAdapter.MenuHodler target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemMenuRl = null;
    target.mItemImg = null;
    target.mNameTxt = null;
    target.mDividerView = null;
    target.mMarginView = null;
    target.mMarginBottomView = null;

    view2131296935.setOnClickListener(null);
    view2131296935 = null;
  }
}
