/*
 * mMessages holds the thread, with the oldest message at index 0, and the adapter reads the same
 * list. loadMessages(true) replaces the list with the newest page and scrolls to the bottom.
 * loadMessages(false) prepends the page keyed by the first message's code. mLoading keeps at most
 * one load running at a time. A successful send, a socket event from this performer and a
 * connection retry all go through the refresh path. The static PERFORMER_CODE holds this screen's
 * performer while it is resumed.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.gallery.activities.GalleryActivity;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiMailDetailResponse;
import jp.zensanor.videochat.http.response.BaseResponse;
import jp.zensanor.videochat.http.response.SendMessageResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.chat.WsSendEvent;
import jp.zensanor.videochat.model.message.MessageDetail;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.HimecasUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mail thread with one performer: pages of messages (older pages load when scrolled to the
 * top, keyed by the oldest message's code), sending text and an optional image, and removing a
 * message by a long press.
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The performer whose thread is shown; a push for this performer is dropped while it is on top.
     */
    public static int PERFORMER_CODE;
    /**
     * This request code lets onActivityResult recognise the gallery's answer.
     */
    private static final int PICK_IMAGE = 100;
    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PER_PAGE = Define.SETTINGS.MESSAGE_DEFAUT_LIMIT_COUNT;

    private int mPerformerCode;
    private String mEntry;
    /**
     * The activity and the adapter share this list, so every change here needs a matching adapter
     * notify call.
     */
    private final List<MessageDetail> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private RecyclerView mRcvMessages;
    private LinearLayoutManager mLayoutManager;
    private EditText mEdtMessage;
    private TextView mTvAttach;
    private View mBtnSend;
    private File mImageFile;
    /**
     * This is true while a request is running. It is set before enqueueing and cleared first in
     * both callbacks.
     */
    private boolean mLoading;
    /**
     * It starts true and is recomputed from each page's size. Only older-page loads check it.
     */
    private boolean mHasMore = true;
    private DialogBuilder.ConfirmDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        Intent intent = getIntent();
        // When the extra is missing this is 0, and that 0 is sent as the performer code in every
        // request.
        mPerformerCode = intent.getIntExtra(Define.IntentExtras.PERFORMER_CODE, 0);
        mEntry = intent.getStringExtra(Define.IntentExtras.ENTRY);
        int age = intent.getIntExtra(Define.IntentExtras.PERFORMER_AGE, 0);
        String name = intent.getStringExtra(Define.IntentExtras.PERFORMER_NAME);
        ((TextView) findViewById(R.id.tv_message_title)).setText(age > 0 ? name + " " + getString(R.string.age, age) : name);
        ((TextView) findViewById(R.id.tv_message_status)).setText(intent.getStringExtra(Define.IntentExtras.PERFORMER_CHAT_STATUS));
        Glide.with(this).load(intent.getStringExtra(Define.IntentExtras.PERFORMER_IMAGE))
                .placeholder(R.drawable.circle_humanize).into((ImageView) findViewById(R.id.iv_message_avatar));

        mEdtMessage = findViewById(R.id.edt_message);
        mTvAttach = findViewById(R.id.tv_attach_image);
        mBtnSend = findViewById(R.id.btn_send_message);
        mTvAttach.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        findViewById(R.id.iv_message_back).setOnClickListener(this);

        mRcvMessages = findViewById(R.id.rcv_messages);
        mLayoutManager = new LinearLayoutManager(this);
        mRcvMessages.setLayoutManager(mLayoutManager);
        mAdapter = new MessageAdapter();
        mRcvMessages.setAdapter(mAdapter);
        mRcvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative dy means the user scrolled toward the top. Each such event fires
                // while item 0 is visible, and mLoading drops the repeats.
                if (dy < 0 && mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    loadMessages(false);
                }
            }
        });
        // The first load has to be a refresh, because an older-page load needs a message code to
        // start from.
        loadMessages(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is set on every resume, so the value follows whichever thread screen is in front.
        PERFORMER_CODE = mPerformerCode;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The value is cleared only while it still holds this screen's code, so a value written by
        // another screen is left in place.
        if (PERFORMER_CODE == mPerformerCode) {
            PERFORMER_CODE = 0;
        }
    }

    /**
     * A new message from this performer over the chat socket reloads the newest page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsSendEvent(WsSendEvent event) {
        // Events from other senders belong to other threads and are ignored.
        if (event.getSenderCode() == mPerformerCode) {
            loadMessages(true);
        }
    }

    /**
     * refresh loads the newest page; otherwise the page before the oldest message shown.
     */
    private void loadMessages(final boolean refresh) {
        // A refresh is refused only while another load runs. An older-page load also needs more
        // pages and at least one message, because its key comes from mMessages.get(0).
        if (mLoading || (!refresh && (!mHasMore || mMessages.isEmpty()))) {
            return;
        }
        mLoading = true;
        String id = SettingManager.getInstance().getID();
        String pass = SettingManager.getInstance().getPassword();
        // The older-page call adds the first message's code as its key. For example, with codes
        // 501 to 520 shown, it passes 501.
        Call<ApiMailDetailResponse> call = refresh
                ? api().getMemberMailDetail(id, pass, mEntry, mPerformerCode, PER_PAGE)
                : api().getMemberMailDetail(id, pass, mEntry, mPerformerCode, PER_PAGE, mMessages.get(0).getCode());
        call.enqueue(new Callback<ApiMailDetailResponse>() {
            @Override
            public void onResponse(Call<ApiMailDetailResponse> call, Response<ApiMailDetailResponse> response) {
                // This is cleared before any check, so a rejected or empty answer cannot block
                // later loads.
                mLoading = false;
                // If the screen is finishing or the body is missing or unsuccessful, the load ends
                // without touching the list or showing a dialog.
                if (isFinishing() || response.body() == null || !response.body().isSuccess()) {
                    return;
                }
                List<MessageDetail> mail = response.body().getMail();
                if (mail == null) {
                    mail = new ArrayList<>();
                }
                // Example with PER_PAGE 20: a page of 20 keeps older-page loads on, and a page of
                // 7 stops them. A refresh recomputes this as well, so it can turn older-page loads
                // back on.
                mHasMore = mail.size() >= PER_PAGE;
                if (refresh) {
                    mMessages.clear();
                    mMessages.addAll(mail);
                    mAdapter.notifyDataSetChanged();
                    // max keeps the position at 0 for an empty list, where size - 1 would be -1.
                    mRcvMessages.scrollToPosition(Math.max(mMessages.size() - 1, 0));
                } else {
                    // The older page goes in front, starting at index 0, in the order the server
                    // returned it.
                    mMessages.addAll(0, mail);
                    mAdapter.notifyItemRangeInserted(0, mail.size());
                }
            }

            @Override
            public void onFailure(Call<ApiMailDetailResponse> call, Throwable t) {
                mLoading = false;
                // Only transport failures show the retry dialog. Its retry goes through
                // onRetryConnectionOk, which refreshes even when this was an older-page load.
                showRetryConnectionDialog();
            }
        });
    }

    @Override
    protected void onRetryConnectionOk() {
        loadMessages(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message_back:
                finish();
                break;
            case R.id.tv_attach_image:
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.setAction("PICK_IMAGE");
                startActivityForResult(intent, PICK_IMAGE);
                break;
            case R.id.btn_send_message:
                send();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without a data URI, leaves any earlier attachment in
        // place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The attachment stays chosen until a successful send clears it.
            mImageFile = new File(data.getData().getPath());
            mTvAttach.setSelected(true);
            mTvAttach.setText(R.string.screens1_image_attached);
        }
    }

    private void send() {
        String text = mEdtMessage.getText().toString().trim();
        // Text alone, an image alone, or both is enough to send. Text made only of spaces is
        // trimmed to empty.
        if (text.isEmpty() && mImageFile == null) {
            return;
        }
        // With nothing attached, no file part is built, and the flag part below sends "0" instead
        // of "1".
        MultipartBody.Part file = mImageFile == null ? null : MultipartBody.Part.createFormData(Define.Fields.FIELD_ATTACH_IMAGE,
                mImageFile.getName(), RequestBody.create(MediaType.parse("image/*"), mImageFile));
        // The button is disabled until the answer arrives, so one tap sends only once. Both
        // callbacks enable it again.
        mBtnSend.setEnabled(false);
        api().sendMailMemberToPerformer(part(SettingManager.getInstance().getID()), part(SettingManager.getInstance().getPassword()),
                part(mEntry), part(String.valueOf(mPerformerCode)), part(text), part(mImageFile == null ? "0" : "1"), file)
                .enqueue(new Callback<SendMessageResponse>() {
                    @Override
                    public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                        mBtnSend.setEnabled(true);
                        // A null body re-enables the button but shows nothing and keeps the typed
                        // text.
                        if (response.body() == null) {
                            return;
                        }
                        // On success the form is reset and the newest page is reloaded, so the
                        // sent message appears from the server's list.
                        if (response.body().getIsSuccess()) {
                            mEdtMessage.setText("");
                            mImageFile = null;
                            mTvAttach.setSelected(false);
                            mTvAttach.setText(R.string.screens1_attach_image);
                            loadMessages(true);
                        } else {
                            showNotice(errorText(response.body().getErrorMessages()));
                        }
                    }

                    @Override
                    public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                        mBtnSend.setEnabled(true);
                        showNotice(getString(R.string.can_not_connect_to_server));
                    }
                });
    }

    private void confirmRemove(final MessageDetail message) {
        // The dialog is kept in a field because its own listener dismisses it.
        mConfirmDialog = DialogBuilder.buildConfirmDialog(getString(R.string.screens1_confirm_delete_message), new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object data) {
                mConfirmDialog.dismiss();
                remove(message);
            }

            @Override
            public void onCancelClick() {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.setTextOkButton(getString(R.string.delete));
        Helpers.showDialogFragment(getSupportFragmentManager(), mConfirmDialog);
    }

    private void remove(final MessageDetail message) {
        api().incMemberMailDelete(SettingManager.getInstance().getID(), SettingManager.getInstance().getPassword(),
                message.getCode(), mEntry).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The local row is dropped only after the server confirms the delete. A failed
                // request leaves the list as it was.
                if (response.body() != null && response.body().getIsSuccess()) {
                    mMessages.remove(message);
                    mAdapter.notifyDataSetChanged();
                } else if (response.body() != null) {
                    showNotice(errorText(response.body().getErrorMessages()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNotice(getString(R.string.can_not_connect_to_server));
            }
        });
    }

    private void showNotice(String message) {
        Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog(message, null));
    }

    /**
     * Flattens the server's error messages. Null or JSON null gives an empty string, and a
     * primitive gives its string value. Any other non-array element gives its JSON text. An array
     * gives one line per element, so ["a","b"] becomes "a\nb".
     */
    private static String errorText(JsonElement errors) {
        if (errors == null || errors.isJsonNull()) {
            return "";
        }
        if (!errors.isJsonArray()) {
            return errors.isJsonPrimitive() ? errors.getAsString() : errors.toString();
        }
        List<String> lines = new ArrayList<>();
        for (JsonElement line : errors.getAsJsonArray()) {
            lines.add(line.getAsString());
        }
        return TextUtils.join("\n", lines);
    }

    /**
     * Wraps a form value as a text/plain part. A null value becomes an empty part, so the request
     * still carries every field.
     */
    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    private static ApiInterface api() {
        return ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
    }

    /**
     * The adapter binds straight to mMessages and keeps no copy of its own.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final MessageDetail message = mMessages.get(position);
            // The member's own messages sit on the right in their own colour.
            ((LinearLayout) holder.itemView).setGravity(message.getIsSend() ? Gravity.END : Gravity.START);
            holder.bubble.setBackgroundResource(message.getIsSend() ? R.color.screens1_bubble_mine : R.color.screens1_bubble_theirs);
            holder.body.setText(message.getBody());
            // For an image-only message, the empty text view is hidden.
            holder.body.setVisibility(TextUtils.isEmpty(message.getBody()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(message.getAttachImageUrl())) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(MessageDetailActivity.this).load(message.getAttachImageUrl()).into(holder.image);
            }
            holder.time.setText(HimecasUtils.formatSentEmailDateOnlyDate(message.getSendDate()) + " "
                    + HimecasUtils.formatSentEmailOnlyTime(message.getSendDate()));
            // The listener is set on every bind, so it captures the message now at this position,
            // not the one a recycled holder showed before.
            holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmRemove(message);
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            View bubble;
            TextView body;
            ImageView image;
            TextView time;

            Holder(View itemView) {
                super(itemView);
                bubble = itemView.findViewById(R.id.ll_message_bubble);
                body = itemView.findViewById(R.id.tv_message_body);
                image = itemView.findViewById(R.id.iv_message_image);
                time = itemView.findViewById(R.id.tv_message_time);
            }
        }
    }
}
