/*
 * Startup screen: on each resume it runs the device, network and storage checks, starts
 * MainService and sends the system-info request, and results come back through refresh. The init
 * response stores functions, config and version info. It then either blocks an unsupported version
 * or checks for an app update and a site-config update before moving to LoginActivity. Dialog
 * buttons are small listener classes holding this activity. startDownload sends both kinds of
 * download through MainService with one shared progress dialog.
 */
package com.just.cwj.mrwclient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.component.ConfirmDialog;
import com.just.cwj.mrwclient.component.ConfirmDialog2;
import com.just.cwj.mrwclient.config.AppSettings;
import com.just.cwj.mrwclient.model.VersionInfo;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.store.LocalDataStore;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.utils.NetUtil;
import com.just.cwj.mrwclient.utils.ResponseParser;
import com.just.cwj.mrwclient.view.BaseActivity;
import com.just.cwj.mrwclient.view.LoginActivity;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SplashActivity extends BaseActivity {
	private TextView splashText;
	int dotIndex = 0;
	/**
	 * Six dots animated by SplashHandler; dotIndex is the highlighted one.
	 */
	ImageView[] dots = new ImageView[6];

	/**
	 * The handler is created while the activity is constructed on the UI thread, so timer ticks
	 * sent to it run there.
	 */
	Handler handler = new SplashHandler(this);
	Timer timer;
	private ProgressDialog progressDialog;
	/**
	 * Set by handleInitResponse: true once info was stored and the version is supported;
	 * ContinueListener reads it to choose between login and exit.
	 */
	boolean infoLoaded;

	@Override
	public void initViews() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);

		splashText = (TextView) findViewById(R.id.splash_txt);
		dots[0] = (ImageView) findViewById(R.id.initDot0);
		dots[1] = (ImageView) findViewById(R.id.initDot1);
		dots[2] = (ImageView) findViewById(R.id.initDot2);
		dots[3] = (ImageView) findViewById(R.id.initDot3);
		dots[4] = (ImageView) findViewById(R.id.initDot4);
		dots[5] = (ImageView) findViewById(R.id.initDot5);

		// Posting defers the timer start until the view's message queue runs it.
		splashText.post(new TimerStarter(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 按物理Back健，应用程序退出时间监听
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back exits through MainService and finishes; the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MainService.exitApp((Context) this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The whole startup check runs on every resume, not only on create, so returning to this
	 * screen repeats it.
	 */
	@Override
	protected void onResume() {
		System.out.println("onResume............");
		startupCheck();
		super.onResume();
	}

	/**
	 * 处理返回消息
	 */
	@Override
	public void refresh(Object... data) {
		// data[0] selects the branch: 0 dispatches on the request type in data[1] with the payload
		// in data[2]; any other value shows data[2] as a message.
		int msgType = (Integer) data[0];
		if (msgType == 0) {
			switch ((Integer) data[1]) {
				case 4:
					handleInitResponse(data[2]);
					break;
				case 5:
					onSecInfoLoaded((ResponseData) data[2]);
					break;
				case 1:// 下载
					installApk();
					break;
				case 3:
					// 下载站名同步响应后
					CommonUtils.setSiteId(AppContext.getInstance().versionInfo.getSiteId());
					CommonUtils.setSiteVersion(AppContext.getInstance().versionInfo.getSiteVersion());
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					goToLogin();
					break;
				default:
					break;
			}
		} else {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			ConfirmDialog2 dialog = new ConfirmDialog2(this, (String) data[2]);
			dialog.setTextSize(18f);
			// Only an OK handler is given; ContinueListener chooses between login and exit from
			// infoLoaded.
			dialog.setButtons(new ContinueListener(this, dialog), null);
			dialog.show();
		}
	}

	private void onSecInfoLoaded(ResponseData response) {
		// Status 0 replaces the question list loaded from resources with the server's rows.
		if (response.getStatus() == 0) {
			AppConfig.securityQuestions = extractSecQuestions(response);
			goToLogin();
		} else {
			AlertDialogHelper.getInstance(this).showMessage("获取基础信息出错。");
		}
	}

	private void handleInitResponse(Object result) {
		// 解析功能
		if (result != null) {
			// All three parsers read the same raw string; if any of them gives null, the whole
			// response counts as failed and the retry dialog is shown.
			List funcs = ResponseParser.parseFunctions((String) result);
			String secInfo = ResponseParser.parseSecInfo((String) result);
			VersionInfo info = ResponseParser.parseVersionInfo((String) result);

			System.out.println(info);
			if (funcs != null && info != null && secInfo != null) {
				LocalDataStore.setFunctions(funcs);
				LocalDataStore.save();
				AppSettings.config = info.getConfig();
				AppConfig.secInfo = secInfo;
				AppContext.getInstance().versionInfo = info;
				// Flag text "0", after trimming, turns AppConfig.flag off; any other value turns
				// it on.
				if ("0".equals(info.getFlag().trim()))
					AppConfig.flag = false;
				else
					AppConfig.flag = true;

				// An unsupported version blocks startup with the download-or-exit dialog;
				// otherwise the update check runs and infoLoaded is set after it.
				if (!CommonUtils.isVersionSupported()) {
					infoLoaded = false;
					showVersionLimitDialog();
				} else {
					checkVersion();
					infoLoaded = true;
				}
			} else
				showRetryDialog();
		} else {
			showRetryDialog();
		}
	}

	private String[] extractSecQuestions(ResponseData response) {
		int count = response.getRowCount();
		List<String> list = new ArrayList<String>();
		// Collects each row's qtext column in row order; zero rows give an empty array.
		for (int i = 0; i < count; i++) {
			list.add(response.getRow(i).getValue("qtext"));
		}

		return list.toArray(new String[list.size()]);
	}

	private void startupCheck() {
		CommonUtils.init(this);
		// A tablet gets only a dialog whose OK finishes the activity, and nothing else starts.
		if (CommonUtils.isTablet()) {
			ConfirmDialog2 dialog = new ConfirmDialog2(this);
			dialog.setTextSize(18f);
			dialog.setMessage("请在手机上使用“一点通”应用。");
			dialog.setOkListener(new FinishListener(this, dialog));
			dialog.show();
		} else {
			// Default security questions come from resources; onSecInfoLoaded may replace them
			// later.
			AppConfig.securityQuestions = this.getResources().getStringArray(R.array.secinfo_questions);
			CommonUtils.prepare(this);
			startService(new Intent(this, MainService.class));// 启动服务
			if (NetUtil.isNetworkAvailable(this)) {
				// Marks the service started; checkSiteUpdate's cancel handler reads this flag.
				if (!MainService.started)
					MainService.started = true;
				try {// 先等待服务启动
					// Blocks the UI thread for half a second to give the service time to start
					// before tasks are queued.
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// The download paths use external storage, so without it the only choice exits the
				// app.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					ConfirmDialog2 dialog = new ConfirmDialog2(this);
					dialog.setTextSize(18f);
					dialog.setOkListener(new StartServiceListener(this, dialog));
					dialog.setMessage(getString(R.string.no_sdcard_exit));
					dialog.show();
				} else {
					loadSysInfo();
				}
			} else {
				MainService.alertNoNetwork(this);
			}
		}
	}

	private void checkVersion() {
		splashText.setText("正在加载系统信息...");
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionCode = info.versionCode;// 版本号
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;// 版本名称
			// Drops the last dot-separated part of the installed version name, e.g. "2.3.1"
			// becomes 2.3, to compare it with the server's name as a float.
			float s_version = Float.parseFloat((versionName.substring(0, versionName.lastIndexOf("."))));

			// An update is offered if the server's version name is higher, or equal with a higher
			// version code; e.g. local 2.3 code 5 against server 2.3 code 6 offers it.
			if (Float.parseFloat(AppContext.getInstance().versionInfo.getVersionName()) > s_version
					|| (Float.parseFloat(AppContext.getInstance().versionInfo.getVersionName()) == s_version && AppContext.getInstance().versionInfo
							.getVersionCode() > versionCode)) {// 升级
				final ConfirmDialog dialog = new ConfirmDialog(this);
				// Declining the update moves on to the site-config check, and to login when none
				// is needed.
				dialog.setButtons(new ResumeUpdateListener(this, dialog), new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						if (!checkSiteUpdate())
							goToLogin();
					}
				});
				dialog.setTextSize(18f);
				dialog.setTitle("升级提示");
				dialog.setMessage("发现新版本，文件大小：" + AppContext.getInstance().versionInfo.getFileSize() + "，是否更新！");
				dialog.show();
			} else {
				if (!checkSiteUpdate()) {
					goToLogin();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 升级站名
	 * 
	 * @return
	 */
	final boolean checkSiteUpdate() {
		int siteId = CommonUtils.getSiteId();
		float local_s_version = CommonUtils.getSiteVersion();
		// A site update is needed if the server's site id or site version is higher than the
		// stored one.
		if (AppContext.getInstance().versionInfo.getSiteId() > siteId || Float.parseFloat(AppContext.getInstance().versionInfo.getSiteVersion()) > local_s_version) {
			final ConfirmDialog dialog = new ConfirmDialog(this);
			// OK stores site version 0.0 before downloading; refresh case 3 writes the server's id
			// and version once the download completes.
			dialog.setOkListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					CommonUtils.setSiteVersion("0.0");
					startDownload(null, 1, AppContext.getInstance().versionInfo.getSiteId());
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					CommonUtils.setSiteId(0);
					CommonUtils.setSiteVersion("0.0");
					if (MainService.started)
						goToLogin();
					else
						MainService.exitApp((Context) SplashActivity.this);
				}
			});
			dialog.setTextSize(18f);
			// With a stored site id of 0, cancelling exits the app; otherwise cancelling skips to
			// login.
			if (siteId == 0) {
				dialog.setMessage("请下载站名配置文件，取消即退出下载。");
				dialog.setCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						MainService.exitApp((Context) SplashActivity.this);
					}
				});
			} else {
				dialog.setMessage("发现站名配置更新，是否更新！");
				dialog.setCancelListener(new SkipLoginListener(this, dialog));
			}
			dialog.setTitle("系统提示");
			dialog.show();
			// true tells the caller that a dialog now owns the next step, so it must not go to
			// login itself.
			return true;
		}
		return false;
	}

	final void loadSysInfo() {
		splashText.setText("正在加载系统信息..");
		ServiceRequest request = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// refresh_type 4 matches the refresh case that calls handleInitResponse.
		params.put("which_activity", this);
		params.put("refresh_type", 4);
		request = new ServiceRequest(48, params);
		MainService.addTask(request);
	}

	private void showVersionLimitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTextSize(18f);
		dialog.setMessage(getString(R.string.version_limit, AppContext.getInstance().versionInfo.getFileSize()));
		dialog.setButtons(new DownloadListener(this, dialog), new ExitClickListener(this, dialog));
		dialog.setOnCancelListener(new CancelExitListener(this));
		dialog.show();
	}

	private void showRetryDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTextSize(16f);
		dialog.setMessage("可能由于网络不稳定，加载系统信息失败。是否重试？");
		dialog.setButtons(new LoadInfoListener(this, dialog), new RestartServiceListener(this, dialog));
		dialog.setOnCancelListener(new CancelRestartListener(this));
		dialog.show();
	}

	protected void startDownload(String apk_url, int download_flag, int version_code) {
		ServiceRequest request = null;
		// One progress dialog is created on first use and reused across downloads; the user cannot
		// cancel it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pd", progressDialog);
		params.put("url", apk_url);
		params.put("which_activity", this);
		params.put("version", version_code);

		// Flag 0 requests the APK, with refresh_type 1 handled by installApk; flag 1 requests the
		// site config, with refresh_type 3.
		if (download_flag == 0) {
			progressDialog.setMessage("正在下载更新......");
			params.put("refresh_type", 1);
			request = new ServiceRequest(7, params);
		} else if (1 == download_flag) {
			progressDialog.setMessage("正在下载站名......");
			params.put("refresh_type", 3);
			request = new ServiceRequest(9, params);
		}
		// The dialog is shown before the task is queued, and its progress is reset to 0 because it
		// may be reused.
		progressDialog.show();
		progressDialog.setProgress(0);
		MainService.addTask(request);
	}

	private void installApk() {
		progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the package installer on mrwclient.apk in the MRWCLIENT folder of external
		// storage.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/MRWCLIENT",
				"mrwclient.apk")), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	final void goToLogin() {
		// Stops the dot timer, which would otherwise keep posting to the handler after finish.
		if (timer != null)
			timer.cancel();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from login does not return
		// here.
		finish();
	}
}
