/*
 * Shows a one-row profile card for a single performer inside a RecyclerView. The caller passes a
 * detail object and a summary object through setData, and an optional message through
 * setMessageDetail. The single view holder then fills in area, birth month, measurements, blood
 * type and message text. The summary object becomes a list of localized category labels shown in a
 * nested PerformerCategoryAdapter, and tapping a label opens SearchResultActivity with that label
 * as the search term. The setters only store fields, so data must be set before binding, or the
 * caller must notify the adapter afterwards.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.activity_search.SearchResultActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.PerformerDetail;
import jp.zensanor.videochat.utils.Emojione;
import jp.zensanor.videochat.utils.Utils;

public class PerformerProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Source of the profile fields in setPerformer; when null, bindData leaves those views as they
     * are.
     */
    private PerformerDetail performerDetail;
    /**
     * Source of the category labels; when null, the category list is not rebuilt on bind.
     */
    private Performer mCurrentPerformer;
    /**
     * Message text that may contain emoji shortnames and HTML markup; null hides the message view.
     */
    private String messageDetail;

    public PerformerProfileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores both references without calling any notify method, so an already bound row is not
     * redrawn by this call alone.
     */
    public void setData(PerformerDetail performerDetail, Performer performer) {
        this.performerDetail = performerDetail;
        this.mCurrentPerformer = performer;
    }

    public void setMessageDetail(String messageDetail) {
        this.messageDetail = messageDetail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_performer_profile_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData(performerDetail);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, even before setData is called; bindData handles the null fields.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvThreeSize, tvHome, tvBirthMonth, tvBlood;
        EmojiTextView tvMessageDetail;
        RecyclerView recyclerCategory;
        LinearLayout llBirthMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHome = itemView.findViewById(R.id.tv_home);
            tvThreeSize = itemView.findViewById(R.id.tv_three_size);
            tvBirthMonth = itemView.findViewById(R.id.tv_birth_motnh);
            llBirthMonth = itemView.findViewById(R.id.ll_birth_motnh);
            tvBlood = itemView.findViewById(R.id.tv_blood);
            tvMessageDetail = itemView.findViewById(R.id.tv_message_detail);
            recyclerCategory = itemView.findViewById(R.id.recycler_category);
        }

        /**
         * The parameter is only checked for null; setPerformer reads the outer field, which
         * onBindViewHolder passes in anyway.
         */
        void bindData(PerformerDetail performerDetail) {
            if (performerDetail != null) {
                setPerformer();
            }

            if (mCurrentPerformer != null) {
                setCategory(mCurrentPerformer);
            }

            if (messageDetail != null) {
                tvMessageDetail.setVisibility(View.VISIBLE);
                String s;
                // Both branches convert shortnames to Unicode first; the SDK check only picks the
                // fromHtml overload, because the flags variant exists from API 24 onward.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    s = Emojione.shortnameToUnicode(messageDetail);
                    tvMessageDetail.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    s = Emojione.shortnameToUnicode(messageDetail);
                    tvMessageDetail.setText(Html.fromHtml(s));
                }
            } else {
                tvMessageDetail.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a fresh label list and adapter on every bind. The listener captures the same list
         * it hands to the adapter, so a clicked position indexes the label that is shown.
         */
        public void setCategory(Performer mCurrentPerformer) {
            final List<String> listCategory = new ArrayList<>();
            addCategory(listCategory, mCurrentPerformer);
            PerformerCategoryAdapter adapter = new PerformerCategoryAdapter(context);
            adapter.setData(listCategory);
            recyclerCategory.setAdapter(adapter);
            adapter.setListener(new PerformerCategoryAdapter.CategoryClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // Clicks are ignored while Utils.avoidDuplicateClick() returns true, which
                    // keeps a quick double tap from starting the activity twice.
                    if (!(Utils.avoidDuplicateClick())) {
                        Intent intent = new Intent(context, SearchResultActivity.class);
                        intent.putExtra("extra_category_search", listCategory.get(position));
                        // The extra key and action are plain strings that the receiving activity
                        // has to match exactly.
                        intent.setAction("jp.zensanor.videochat.SEARCH_FROM_PERFORMER_PROFILE_FRAGMENT");
                        context.startActivity(intent);
                    }
                }
            });
        }

        private void loadImage(ImageView imageView, String url) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .into(imageView);
        }

        public void setPerformer() {
            String strSize = "";
            // If the config, its profile or its area table is missing, tvHome is not set and keeps
            // any text it already had.
            ApiIncConfigResponse configResponse = SettingManager.getInstance().getConfig();
            if (configResponse != null && configResponse.getProfile() != null && configResponse.getProfile().getAreas() != null) {
                int area = performerDetail.getAreaCode();
                final String areaName = configResponse.getProfile().getAreas().get(area);
                tvHome.setText(areaName);
            }
            // The comparison ignores case, and a null entry falls into this first branch. For
            // example, bust 85, cup "D", waist 58 and hip 86 give "B85(D) W58 H86" here, while a
            // GG_PERFOMER entry gives "B85 W58 H86" and hides the birth month row.
            if (!Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(performerDetail.getEntry())) {
                llBirthMonth.setVisibility(View.VISIBLE);
                tvBirthMonth.setText(context.getString(R.string.month, performerDetail.getBirthMonth()));
                strSize = "B" + performerDetail.getBust() + "(" + performerDetail.getCup() + ")" +
                        " W" + performerDetail.getWaist() + " H" + performerDetail.getHip();
            } else {
                llBirthMonth.setVisibility(View.GONE);
                strSize = "B" + performerDetail.getBust() + " W" + performerDetail.getWaist() + " H" + performerDetail.getHip();
            }
            tvBlood.setText(performerDetail.getBloodType());
            tvThreeSize.setText(strSize);
        }

        /**
         * Each test is independent, so a performer can get several labels, and the order of the
         * checks becomes the display order. The "cp" test is case-sensitive, while the GG_PERFOMER
         * test ignores case.
         */
        private void addCategory(List<String> listCategory, Performer mCurrentPerformer) {

            if (Define.PerformerUtils.checkContainsCup(mCurrentPerformer.getCup())) {
                listCategory.add(context.getString(R.string.busty));
            }

            if ("cp".equals(mCurrentPerformer.getEntry())) {
                listCategory.add(context.getString(R.string.married));
            }
            // Both bounds are inclusive: ages 18 and 19 add the label, and ages 17 and 20 do not.
            if (checkAge(mCurrentPerformer, 18, 19)) {
                listCategory.add(context.getString(R.string.teen));
            }

            // Either flag being true adds the label once; both being true still adds it only once.
            if (mCurrentPerformer.isAnalInspection() || mCurrentPerformer.isAnalPerformance()) {
                listCategory.add(context.getString(R.string.isAnal));
            }

            if (mCurrentPerformer.isSquirt()) {
                listCategory.add(context.getString(R.string.isSquirt));
            }

            if (mCurrentPerformer.isStudent()) {
                listCategory.add(context.getString(R.string.isStudent));
            }

            if (mCurrentPerformer.isHasVibrator()) {
                listCategory.add(context.getString(R.string.hasVibrator));
            }

            if (mCurrentPerformer.isHasDildo()) {
                listCategory.add(context.getString(R.string.hasDildo));
            }
            if (mCurrentPerformer.isSadism()) {
                listCategory.add(context.getString(R.string.isSadism));
            }
            if (mCurrentPerformer.isMasochism()) {
                listCategory.add(context.getString(R.string.isMasochism));
            }
            if (mCurrentPerformer.isBeautifulHip()) {
                listCategory.add(context.getString(R.string.isBeautifulHip));
            }

            if (mCurrentPerformer.isBeautifulLegs()) {
                listCategory.add(context.getString(R.string.isBeautifulLegs));
            }
            if (Define.PerfomerDetail.GG_PERFOMER.equalsIgnoreCase(mCurrentPerformer.getEntry())) {
                listCategory.add(context.getString(R.string.isNoneAdult));
            }

        }

        /**
         * Returns true when the performer's age lies in the closed range from ageMin to ageMax.
         */
        private boolean checkAge(Performer performer, int ageMin, int ageMax) {
            int age = performer.getAge();

            return age >= ageMin && age <= ageMax;
        }
    }

}
