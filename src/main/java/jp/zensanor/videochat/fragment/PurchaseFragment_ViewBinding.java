/*
 * Fills PurchaseFragment's view fields from its inflated layout and clears them again.
 * ButterKnife.bind in onCreateView constructs this class with the fragment and its root view. The
 * constructor looks up each field by id, and unbind, called from onDestroyView, sets every field
 * back to null. Each instance allows only one unbind.
 */
package jp.zensanor.videochat.fragment;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.zensanor.videochat.R;

public class PurchaseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private PurchaseFragment target;

    @UiThread
    public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted field name identifies the field in that error.
        target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ImageView.class);
        target.imgVisa = Utils.findRequiredViewAsType(source, R.id.img_visa, "field 'imgVisa'", ImageView.class);
        target.imgBitCash = Utils.findRequiredViewAsType(source, R.id.img_BitCash, "field 'imgBitCash'", ImageView.class);
        target.imgOnlineStore = Utils.findRequiredViewAsType(source, R.id.img_OnlineStore, "field 'imgOnlineStore'", ImageView.class);
        target.imgBank = Utils.findRequiredViewAsType(source, R.id.img_Bank, "field 'imgBank'", ImageView.class);
        target.imgCCheck = Utils.findRequiredViewAsType(source, R.id.img_CCheck, "field 'imgCCheck'", ImageView.class);
        target.imgDocomo = Utils.findRequiredViewAsType(source, R.id.img_docomo, "field 'imgDocomo'", ImageView.class);
        target.imgSecurityMoney = Utils.findRequiredViewAsType(source, R.id.img_Security_Money, "field 'imgSecurityMoney'", ImageView.class);
        target.ctRegisterFree = Utils.findRequiredViewAsType(source, R.id.ct_RegisterFree, "field 'ctRegisterFree'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        PurchaseFragment target = this.target;
        // A second call fails loudly instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer holds a reference to the fragment.
        this.target = null;

        target.imgBanner = null;
        target.imgVisa = null;
        target.imgBitCash = null;
        target.imgOnlineStore = null;
        target.imgBank = null;
        target.imgCCheck = null;
        target.imgDocomo = null;
        target.imgSecurityMoney = null;
        target.ctRegisterFree = null;
    }
}
