/*
 * Shows a list of point purchase options inside a video call screen. newInstance stores the
 * options, a purchase type and a layout flag in the arguments; onCreate reads them back, and
 * onViewCreated builds a vertical list whose adapter depends on that flag. Both adapters receive
 * the hosting VideoCallActivity, so the fragment can only be hosted by that activity.
 */
package jp.zensanor.videochat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.VideoCallActivity;
import jp.zensanor.videochat.adapter.VideoPurchasePointAdapter;
import jp.zensanor.videochat.adapter.VideoPurchasePointNativCastAdapter;
import jp.zensanor.videochat.custom.views.RecycleItemDecoration;
import jp.zensanor.videochat.model.PurchasePointOption;

public class VideoPurchaseListPointFragment extends Fragment {

    private static final String EXTRAS_LIST_PURCHASE = "list_purchase";
    private static final String EXTRAS_TYPE_PURCHASE = "type_purchase";
    private static final String EXTRAS_IS_VERTICAL = "is_vertical";

    private ArrayList<PurchasePointOption> mPurchasePointOptions;

    /**
     * Values that newInstance accepts for the purchase type argument.
     */
    public static final int EXTRAS_TYPE_POINT = 0;
    public static final int EXTRAS_TYPE_CREDIT_CARD = 1;

    private int typePurchase;

    private boolean mIsVerticalCast;
    RecyclerView recyclerView;

    /**
     * The list is stored as a Parcelable array list, so PurchasePointOption must be Parcelable,
     * which the argument type requires.
     */
    public static VideoPurchaseListPointFragment newInstance(ArrayList<PurchasePointOption> list, int type, boolean isVerticalCast) {
        VideoPurchaseListPointFragment fragment = new VideoPurchaseListPointFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRAS_LIST_PURCHASE, list);
        args.putInt(EXTRAS_TYPE_PURCHASE, type);
        args.putBoolean(EXTRAS_IS_VERTICAL, isVerticalCast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            mPurchasePointOptions = dataBundle.getParcelableArrayList(EXTRAS_LIST_PURCHASE);
            typePurchase = dataBundle.getInt(EXTRAS_TYPE_PURCHASE);
            mIsVerticalCast = dataBundle.getBoolean(EXTRAS_IS_VERTICAL, false);
        }
        // With no arguments or no stored list, an empty list is used so the adapters never get
        // null.
        if (mPurchasePointOptions == null) {
            mPurchasePointOptions = new ArrayList<>();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_list_point, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.purchase_list);
        RecyclerView.LayoutManager linearLayout = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) linearLayout).setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayout);
        // The spacing comes from the min_padding dimension and is truncated to whole pixels by the
        // int cast.
        RecycleItemDecoration itemDecoration = new RecycleItemDecoration((int) getResources().getDimension(R.dimen.min_padding));
        recyclerView.addItemDecoration(itemDecoration);
        // The flag chooses the adapter: false uses VideoPurchasePointAdapter and true uses
        // VideoPurchasePointNativCastAdapter. Both get the same list and activity.
        if (!mIsVerticalCast) {
            // The cast throws ClassCastException when the host activity is not a
            // VideoCallActivity.
            VideoPurchasePointAdapter mPurchasePointAdapter = new VideoPurchasePointAdapter(mPurchasePointOptions, (VideoCallActivity) getActivity(), getContext());
            recyclerView.setAdapter(mPurchasePointAdapter);
        }else {
            VideoPurchasePointNativCastAdapter mPurchasePointOnBoardAdapter = new VideoPurchasePointNativCastAdapter(mPurchasePointOptions, (VideoCallActivity) getActivity(), getContext());
            recyclerView.setAdapter(mPurchasePointOnBoardAdapter);
        }
    }
}
