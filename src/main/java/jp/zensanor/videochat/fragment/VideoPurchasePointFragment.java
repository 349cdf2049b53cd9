/*
 * newInstance packs the options, purchase type, run-out flag and orientation into arguments. When
 * the view is created, the title changes for the run-out case and the close label is wired to
 * closeListPurchase. On first creation only, a VideoPurchaseListPointFragment built from those
 * arguments goes into the list frame. Closing casts the host to VideoCallActivity, so the panel
 * works only inside that activity.
 */
package jp.zensanor.videochat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.VideoCallActivity;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.model.PurchasePointOption;

/**
 * The add-points panel of a video call. It hosts VideoPurchaseListPointFragment with the given
 * options, or the billing manager's product list when none are given.
 */
public class VideoPurchasePointFragment extends Fragment {

    private static final String EXTRAS_LIST_PURCHASE = "list_purchase";
    private static final String EXTRAS_TYPE_PURCHASE = "type_purchase";
    private static final String EXTRAS_IS_POINT_RUN_OUT = "is_point_run_out";
    private static final String EXTRAS_IS_VERTICAL = "is_vertical";

    /**
     * isPointRunOut is true when the call opened the panel itself because the points ran low. The
     * entry is not kept: the card option pays through the call, which holds it.
     */
    public static VideoPurchasePointFragment newInstance(ArrayList<PurchasePointOption> list, int type, boolean isPointRunOut,
                                                         String entry, boolean isVerticalCast) {
        VideoPurchasePointFragment fragment = new VideoPurchasePointFragment();
        Bundle args = new Bundle();
        // A null list is stored as null, and that null is what makes onViewCreated fall back to
        // the billing manager's products.
        args.putParcelableArrayList(EXTRAS_LIST_PURCHASE, list);
        args.putInt(EXTRAS_TYPE_PURCHASE, type);
        args.putBoolean(EXTRAS_IS_POINT_RUN_OUT, isPointRunOut);
        args.putBoolean(EXTRAS_IS_VERTICAL, isVerticalCast);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_purchase_point, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Only the run-out case changes the title; otherwise the layout's own title text stays.
        if (args.getBoolean(EXTRAS_IS_POINT_RUN_OUT)) {
            ((TextView) view.findViewById(R.id.tv_purchase_title)).setText(R.string.screens1_purchase_point_run_out);
        }
        view.findViewById(R.id.tv_close_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListPurchase();
            }
        });
        // On recreation the child manager restores the list fragment by itself, so it is created
        // only when there is no saved state.
        if (savedInstanceState == null) {
            ArrayList<PurchasePointOption> list = args.getParcelableArrayList(EXTRAS_LIST_PURCHASE);
            if (list == null) {
                List<PurchasePointOption> products = InAppBillingManager.getInstance().getProductList();
                // The child's newInstance takes an ArrayList, so the products are copied into one;
                // a null product list becomes an empty list, and the child always receives a
                // non-null list.
                list = products == null ? new ArrayList<PurchasePointOption>() : new ArrayList<>(products);
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_purchase_list, VideoPurchaseListPointFragment.newInstance(list,
                            args.getInt(EXTRAS_TYPE_PURCHASE), args.getBoolean(EXTRAS_IS_VERTICAL)))
                    .commit();
        }
    }

    /**
     * Closes the panel: the call hides its purchase container and this fragment is removed.
     */
    public void closeListPurchase() {
        // Once detached, getActivity and getFragmentManager would be null, so the call does
        // nothing.
        if (!isAdded()) {
            return;
        }
        ((VideoCallActivity) getActivity()).hidePurchasePointDialog();
        // The container is hidden before this fragment is removed; commitAllowingStateLoss lets
        // the close go through even after the activity saved its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
