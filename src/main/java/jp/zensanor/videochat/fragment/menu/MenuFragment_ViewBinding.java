/*
 * Connects MenuFragment's view fields and two click handlers to views in its inflated layout, and
 * removes those links again. The constructor looks up each id and assigns the fragment's fields.
 * It also attaches debouncing click listeners: the member header calls gotoProfileFromSortInfo and
 * the points area calls goBuyPoint. unbind nulls those fields, detaches the listeners and may run
 * only once per instance.
 */
package jp.zensanor.videochat.fragment.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.views.CircleImageView;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  private View view2131296950;

  private View view2131296529;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mScrollLl = Utils.findRequiredViewAsType(source, R.id.ln_menu_layout, "field 'mScrollLl'", LinearLayout.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMessageTxt = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mMessageTxt'", TextView.class);
    target.mAgeTxt = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTxt'", TextView.class);
    target.mMenuRecycle = Utils.findRequiredViewAsType(source, R.id.recycle_menu, "field 'mMenuRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlt_member_sort_info, "method 'gotoProfileFromSortInfo'");
    // The clicked views are kept in fields so unbind can detach their listeners later.
    view2131296950 = view;
    // A debouncing listener ignores further clicks that arrive before the current click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoProfileFromSortInfo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_point, "method 'goBuyPoint'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBuyPoint(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollLl = null;
    target.mPoints = null;
    target.mAvatar = null;
    target.mName = null;
    target.mMessageTxt = null;
    target.mAgeTxt = null;
    target.mMenuRecycle = null;

    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
  }
}
