/*
 * Lets a member enter an email address and either hands it back to the calling screen or updates
 * it on the server. onCreate picks the mode from the stored address. When it is null or contains a
 * fixed domain suffix, OK runs saveEmail, which validates the address and returns it under
 * "changeEmail"; otherwise updateMail validates it and calls updateMailAddress, which saves the
 * address through SettingManager on success. currentEmailAddress holds the text the field started
 * with, and Back compares the field against it to decide whether to ask about unsaved changes.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogUnsaved;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileEmailUpdaterActivity extends BaseProfileActivity {
	private final static String TAG = "ProfileEmailUpdater";

	private EditText edtMail;
	/**
	 * Baseline for unsaved-change checks. It is set to "" when no usable address was prefilled.
	 */
	private String currentEmailAddress;
	/**
	 * True selects pass-back mode (saveEmail). False selects a server update (updateMail).
	 */
	private boolean isFirstSave;
	/**
	 * Address the caller passed in, if any. It takes priority over the stored address when
	 * prefilling.
	 */
	private String changeEmail;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_email_updater);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		intent = getIntent();
		String mailAddress = SettingManager.getInstance().getMemberInformation().getMailAddress();
		// A null address, or one containing this domain text, counts as not yet chosen by the
		// member.
		isFirstSave = mailAddress == null || mailAddress.contains("@elephant-live.jp");
		changeEmail = intent.getStringExtra("changeEmail");
		edtMail = findViewById(R.id.edt_mail_profile);
		Button btnOk = findViewById(R.id.btn_ok_mail);

		initToolbar();

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFirstSave) {
					saveEmail();
				} else {
					updateMail();
				}
			}
		});

		// Prefill order: a non-empty "changeEmail" extra wins. Otherwise the stored address is
		// used unless it ends with the fixed domain. For example, a stored address ending with
		// that domain leaves the field empty and the baseline "".
		if (changeEmail != null && !TextUtils.isEmpty(changeEmail)) {
			edtMail.setText(changeEmail);
			currentEmailAddress = changeEmail;
		} else {
			currentEmailAddress = SettingManager.getInstance(this).getMemberInformation().getMailAddress();
			if (!TextUtils.isEmpty(currentEmailAddress) && !currentEmailAddress.endsWith("@elephant-live.jp")) {
				edtMail.setText(currentEmailAddress);
			} else {
				currentEmailAddress = "";
			}
		}

		// Puts the cursor after any prefilled text.
		edtMail.setSelection(edtMail.getText().length());
	}

	private void saveEmail() {
		String newMail = edtMail.getText().toString();
		// Uses the same Patterns check as updateMail, so an empty field also fails here, with the
		// format message.
		if (!isValidEmail(newMail)) {
			DialogBuilder.buildNoticeDialog(getString(R.string.email_invalid_message), null)
					.show(getSupportFragmentManager(), TAG);
		} else {
			intent.putExtra("changeEmail", newMail);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Listener for android.R.id.home, the Back button in the Toolbar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Compares trimmed text with the baseline, so text that only adds trailing spaces
				// counts as unchanged here and finishes directly.
				if (edtMail.getText().toString().trim().equals(currentEmailAddress)) {
					finish();
				} else {
					dialogUnsaved = new DialogUnsaved();
					dialogUnsaved.setActionDataSaving(this);
					Helpers.showDialogFragment(getSupportFragmentManager(), dialogUnsaved);
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
		String text = edtMail.getText().toString();
		// Unlike the home button, this compares the untrimmed text exactly. When it is equal,
		// discard() finishes the screen.
		if (!currentEmailAddress.equals(text)) {
			dialogUnsaved = new DialogUnsaved();
			dialogUnsaved.setActionDataSaving(this);
			Helpers.showDialogFragment(getSupportFragmentManager(), dialogUnsaved);
		} else {
			discard();
		}
	}

	/**
	 * http request api change mail address
	 *
	 * @param newMail
	 */
	protected void updateMailAddress(final String newMail) {

		// Connectivity is checked before the spinner is shown, so the offline path leaves no
		// spinner open.
		if (!NetworkUtils.hasConnection(getApplicationContext())) {
			DialogBuilder.buildNoticeDialog(getString(R.string.can_not_connect_to_server), null)
					.show(getSupportFragmentManager(), TAG);
			return;
		}

		Helpers.showCircleProgressDialog(this);
		ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
		// The stored member id and password are sent with the new address.
		Call<ApiGeneralResponse> call = api.updateNewMailAddress(SettingManager.getInstance(this).getMemberInformation().getId(), SettingManager.getInstance(this).getMemberInformation().getPass(), newMail);
		call.enqueue(new Callback<ApiGeneralResponse>() {
			@Override
			public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
				// The spinner closes for every response. A null body (for example a non-2xx
				// response) shows nothing else.
				Helpers.dismissCircleProgressDialog();
				if (response != null && response.body() != null) {
					// On success the stored address is updated before the dialog, whose OK
					// finishes the screen. On a server error the message is shown and the screen
					// stays open for another attempt.
					if (response.body().isSuccess()) {
						MemberInformation memberInformation = SettingManager.getInstance(ProfileEmailUpdaterActivity.this).getMemberInformation();
						memberInformation.setMailAddress(newMail);
						SettingManager.getInstance().save(memberInformation);
						final DialogBuilder.NoticeDialog signUpSuccess = DialogBuilder.buildNoticeDialog(getString(R.string.email_update_success_message), null);
						signUpSuccess.setCancelable(true);
						signUpSuccess.setOnClickListener(new DialogBuilder.OnClickListener() {

							@Override
							public void onCancelClick() {

							}

							@Override
							public void onOkClick(Object data) {
								finish();
							}
						});
						Helpers.showDialogFragment(getSupportFragmentManager(), signUpSuccess);

					} else {
						final DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(response.body().getErrorMsg(), null);
						dialog.setCancelable(true);
						dialog.setOnClickListener(new DialogBuilder.OnClickListener() {
							@Override
							public void onCancelClick() {

							}

							@Override
							public void onOkClick(Object data) {

							}
						});
						Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
					}
				}
			}

			@Override
			public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
				Helpers.dismissCircleProgressDialog();
				// Network failures offer a retry with the same address.
				showRetryDialog(newMail);
			}
		});
	}


	/**
	 * store new mail address in the saved member information
	 */
	private void saveNewMail(String newMail) {

		SettingManager settingManager = SettingManager.getInstance(this);
		MemberInformation memberInformation = settingManager.getMemberInformation();
		memberInformation.setMailAddress(newMail);
		memberInformation.setEmail(newMail);
		settingManager.save(memberInformation);

	}

	/**
	 * @return true if given emailAddress is valid
	 * @return false for invalid emailAddress
	 */
	public static boolean isValidEmail(CharSequence email) {
		// Matches against Android's Patterns.EMAIL_ADDRESS regular expression, so an empty string
		// returns false.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void updateMail() {
		// Compares with the stored address rather than the baseline. If the text is unchanged,
		// nothing happens and no dialog appears.
		final String tempCurrentEmail = SettingManager.getInstance(this).getMemberInformation().getMailAddress();
		String newMail = edtMail.getText().toString();
		// validate cause not change
		if (!newMail.equals(tempCurrentEmail)) {
			// validate cause empty
			if (TextUtils.isEmpty(newMail)) {
				// Emptiness is checked before format, so an empty field gets its own message.
				DialogBuilder.buildNoticeDialog(getString(R.string.email_address_not_input), null)
						.show(getSupportFragmentManager(), TAG);
			} else if (!isValidEmail(newMail)) {
				DialogBuilder.buildNoticeDialog(getString(R.string.email_invalid_message), null)
						.show(getSupportFragmentManager(), TAG);
			} else {
				// accept change
				updateMailAddress(newMail);
			}
		}
	}

	/**
	 * Display retry dialog if update failed
	 */
	private void showRetryDialog(final String valueToUpdate) {
		final DialogBuilder.NoticeDialog retryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server),
				getString(R.string.retry));
		// OK dismisses the dialog and calls updateMailAddress again, which re-checks connectivity.
		// Cancel leaves the screen as it is.
		retryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
			@Override
			public void onOkClick(Object data) {
				retryDialog.dismiss();
				updateMailAddress(valueToUpdate);
			}

			@Override
			public void onCancelClick() {

			}
		});
		Helpers.showDialogFragment(getSupportFragmentManager(), retryDialog);
	}

	@Override
	public void discard() {
		// Closes the screen without keeping the typed address.
		finish();
	}


	@Override
	public void cancel() {

	}
}
