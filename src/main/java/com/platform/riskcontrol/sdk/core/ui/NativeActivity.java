/*
 * Runs a native SMS challenge in a small dialog window. readIntent gathers the result receiver,
 * request state, uid and app id into a NativeSmsBaseInfo. The buttons drive an SmsVerifier to look
 * up the mobile number, send a code and check the typed code. A verified non-empty token is sent
 * to the caller and the activity finishes. Otherwise onDestroy sends a cancel bundle.
 */
package com.platform.riskcontrol.sdk.core.ui;

import app.risk.api.DisplayUtils;
import app.risk.api.IpAddressProvider;
import app.risk.api.RiskCallback;
import app.risk.constants.RiskDefaults;
import app.risk.model.NativeSmsBaseInfo;
import app.risk.model.NativeSmsResInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.lib.dorviria.R;

public class NativeActivity extends Activity {
	private Button sendSmsButton;
	private Button verifyButton;
	private EditText codeEdit;
	private EditText mobileEdit;
	private TextView mobileText;

	private SmsVerifier smsVerifier;
	private NativeSmsBaseInfo smsInfo;

	private long yyUid;
	private String reqState = "";
	private ResultReceiver resultReceiver;
	/**
	 * Cleared only when a non-empty token is sent; while true, onDestroy reports a cancel.
	 */
	private boolean cancelOnDestroy = true;
	private String appId = "";

	private void requestMobileNumber() {
		// Each request method stops silently if verifier, info, request state or receiver is
		// missing.
		if(smsVerifier == null) {
			return;
		}
		if(smsInfo == null) {
			return;
		}

		if(reqState == null || resultReceiver == null) {
			return;
		}

		smsVerifier.getMobileNumber(smsInfo, reqState, new RiskCallback() {
			@Override
			public void onSuccess(Object res) {
				handleResponse((NativeSmsResInfo) res);
			}

			@Override
			public void onFail(int code, String msg) {
				Log.e("zhangsan", "Native:reMsg: " + msg + "-resCode:" + code);
			}

			private void handleResponse(NativeSmsResInfo res) {
				Log.e("zhangsan", "Native:reMsg: " + res.respMsg + "-resCode:" + res.respCode);
				// On success the number is shown in mobileText; failures are only logged.
				if(res.mobileNumber != null) {
					mobileText.setText("\u942d\ue15d\u4fca\u5bb8\u832c\u7ca1\u9359\u6226\ufffd\u4f78\u57cc\u951b\ufffd" + res.mobileNumber);
				}
			}
		});
	}

	/**
	 * When the intent exists but an extra is missing, reqState and appId become null and the uid
	 * becomes 0. A null reqState blocks every request.
	 */
	private void readIntent() {
		Intent iintent = getIntent();
		if (iintent != null) {
			resultReceiver = iintent.getParcelableExtra(RiskDefaults.ParamKeys.resultReceiver);
			reqState = iintent.getStringExtra(RiskDefaults.ParamKeys.reqState);
			yyUid = iintent.getLongExtra("yyuid", 0);
			appId = iintent.getStringExtra("appid");
		}
		smsVerifier = SmsVerifierImpl.getInstance(getApplicationContext());
		smsInfo = new NativeSmsBaseInfo();

		smsInfo.appId = appId;
		smsInfo.appKey = "1";
		smsInfo.devId = "cademotest";
		smsInfo.language = "CN";
		smsInfo.userIp = IpAddressProvider.getIpAddress(getApplicationContext());
		// The numeric uid is sent as text, e.g. 12345 becomes "12345".
		smsInfo.yyUid = yyUid + "";
	}

	private void bindViews() {
		// The window is sized to 300 by 200 dp before the views are bound.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = DisplayUtils.dpToPx(this, 300);
		params.height = DisplayUtils.dpToPx(this, 200);
		this.getWindow().setAttributes(params);

		sendSmsButton = (Button) findViewById(R.id.button_getsms);
		verifyButton = (Button) findViewById(R.id.button_verify);

		mobileText = (TextView) findViewById(R.id.mobile_text);

		codeEdit = (EditText) findViewById(R.id.edit_code);

		// One tap fires the number lookup and then the SMS send; their callbacks may arrive in any
		// order the verifier uses.
		sendSmsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestMobileNumber();
				requestSmsCode();
			}
		});

		verifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifySmsCode();
			}
		});
	}

	private void requestSmsCode() {
		if(smsVerifier == null) {
			return;
		}
		if(smsInfo == null) {
			return;
		}

		if(reqState == null || resultReceiver == null) {
			return;
		}

		smsVerifier.sendSms(smsInfo, reqState, new RiskCallback() {
		 	@Override
		 	public void onSuccess(Object res) {
		 		handleResponse((NativeSmsResInfo) res);
		 	}

		 	@Override
		 	public void onFail(int code, String msg) {
		 		Log.e("zhangsan", "Native:reMsg: " + msg + "-resCode:" + code);
		 	}

		 	private void handleResponse(NativeSmsResInfo res) {
		 		Log.e("zhangsan", "Native:reMsg: " + res.respMsg + "-resCode:" + res.respCode);
		 	}
		});
	}

	private void verifySmsCode() {

		if(smsVerifier == null) {
			return;
		}
		if(smsInfo == null) {
			return;
		}

		if(reqState == null || resultReceiver == null) {
			return;
		}

	 	// The typed code is trimmed, so " 1234 " is checked as "1234".
	 	smsVerifier.verifySms(smsInfo, reqState, codeEdit.getText().toString().trim(), new RiskCallback() {
		 	@Override
	 		public void onSuccess(Object res) {
				handleResponse((NativeSmsResInfo) res);
	 		}

	 		@Override
	 		public void onFail(int code, String msg) {
	 			Log.e("zhangsan", "Native:reMsg: " + msg + "-resCode:" + code);
	 		}

			public void handleResponse(NativeSmsResInfo res) {
				Bundle bundle = new Bundle();
				if(res != null && res.verifyToken != null){
					bundle.putString(RiskDefaults.ParamKeys.verifyCode,res.verifyToken);
				}
				// On a null result or a null or empty token, the bundle is only built: nothing is
				// sent and the activity stays open.
				if(res == null || res.verifyToken == null || res.verifyToken.equals("")) {
					bundle.putString("webcallback", "\u947e\u5cf0\u5f47verifycode\u6d93\u8679\u2516");
					Log.e("zhangsan", "\u947e\u5cf0\u5f47verifycode\u6d93\u8679\u2516" + ",verifyCallback:" + (res != null ? res.verifyToken : null));
				} else {
					// Cleared before sending so onDestroy does not add a cancel after success.
					cancelOnDestroy = false;
					bundle.putString("webcallback", "\u6960\u5c83\u7609\u95ab\u6c33\u7e43");
					resultReceiver.send(0, bundle);
					Log.e("zhangsan", "\u6960\u5c83\u7609\u95ab\u6c33\u7e43" + ",verifyCallback");
					Toast.makeText(getApplicationContext(), "\u6960\u5c83\u7609\u95ab\u6c33\u7e43", Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the WebView dialog, tapping outside finishes this one, which leads onDestroy to
		// report a cancel.
		setFinishOnTouchOutside(true);
		setContentView(R.layout.activity_native);

		bindViews();
		readIntent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The cancel bundle carries an empty "verifycode" and a fixed "webcallback" text, sent
		// with result code RESULT_OK.
		if (cancelOnDestroy) {
			Bundle bundle = new Bundle();
			bundle.putString("verifycode", "");
			bundle.putString("webcallback", "\u9422\u3126\u57db\u9359\u6828\u79f7");
			resultReceiver.send(RESULT_OK, bundle);
		}
	}

}
