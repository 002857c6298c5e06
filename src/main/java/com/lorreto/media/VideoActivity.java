/*
 * Plays one video full screen and, when it ends or the user leaves, opens a follow-up page or app.
 * onCreate loads a VideoInfo from VideoStore using a key from PlayerUtils, builds the view tree in
 * code, registers this activity as listener for the VideoController and VideoSurfaceView, and
 * attaches a fresh PlayLog. onResume starts playback at the stored position. onPause,
 * configuration changes and exits write the current position and duration into the PlayLog and
 * cache it as JSON under the video id. StatReporter is told of the start, the halfway mark,
 * completion and exit, and openDetail always ends with finish.
 */
package com.lorreto.media;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorreto.media.cache.DataCache;
import com.lorreto.media.constant.DialogText;
import com.lorreto.media.constant.IntentKeys;
import com.lorreto.media.data.VideoStore;
import com.lorreto.media.dialog.ExitDialog;
import com.lorreto.media.dialog.ExitDialogBuilder;
import com.lorreto.media.file.ZipUtils;
import com.lorreto.media.listener.OnCloseClickListener;
import com.lorreto.media.listener.OnControlListener;
import com.lorreto.media.listener.OnExitListener;
import com.lorreto.media.listener.OnPlayListener;
import com.lorreto.media.listener.OnProgressListener;
import com.lorreto.media.listener.OnScreenChangeListener;
import com.lorreto.media.model.PlayLog;
import com.lorreto.media.model.VideoInfo;
import com.lorreto.media.util.AppUtils;
import com.lorreto.media.util.PlayerUtils;
import com.lorreto.media.util.ScreenUtils;
import com.lorreto.media.util.StatReporter;
import com.lorreto.media.util.VideoUtils;
import com.lorreto.media.widget.ControllerCallback;
import com.lorreto.media.widget.FullScreenCallback;
import com.lorreto.media.widget.VideoController;
import com.lorreto.media.widget.VideoSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoActivity extends Activity implements
		android.media.MediaPlayer.OnCompletionListener, OnExitListener, OnProgressListener, OnScreenChangeListener,
		OnCloseClickListener, OnPlayListener, OnControlListener, ControllerCallback, FullScreenCallback {

	private Activity activity;
	private VideoController controller;
	private VideoSurfaceView videoView;
	private VideoInfo videoInfo;
	private ExitDialogBuilder dialogBuilder;

	private boolean fullscreen;
	private PlayerConfig playerConfig;
	/**
	 * Saved in onPause and passed to play in onResume; it is 0 on the first resume, so playback
	 * starts at the beginning.
	 */
	private long position;
	/**
	 * Sent to the next screen as IntentKeys.COMPLETED. Only onCompletion sets it true, and
	 * finishPlayback resets it, so a user exit sends false.
	 */
	private boolean completed = false;
	/**
	 * Holds the video ids whose halfway report was sent, so onProgress reports each id only once;
	 * it is cleared on exit.
	 */
	private HashMap reported = new HashMap();
	/**
	 * Set once the video ends. After that, saveProgress and onConfigurationChanged stop writing
	 * progress, so the full-length values from onCompletion survive the onPause that finish
	 * triggers.
	 */
	private boolean finished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity serves as the context for every call below; it is set to this only while still
		// null.
		if (this.activity == null) {
			this.activity = this;
		}
		PlayerManager.getInstance().register(this);

		Window window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// This key is used for the VideoStore lookup and is also the value cached under the video
		// id below.
		String playlistPath = PlayerUtils.getVideoKey(this.activity);

		VideoStore videoStore = new VideoStore(this.activity);
		videoInfo = videoStore.load(playlistPath);

		int videoWidth = videoInfo.getWidth();
		int videoHeight = videoInfo.getHeight();

		// Runs before the views are built, using the configured screen mode and the video's width
		// and height.
		ScreenUtils.adjust(this.activity, PlayerConfig.getInstance().getScreenMode(), videoWidth, videoHeight);

		FrameLayout root = new FrameLayout(this.activity);
		FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		root.setBackgroundColor(0xFF000000);

		root.setLayoutParams(rootLayoutParams);

		videoView = new VideoSurfaceView(this.activity);

		FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		videoLayoutParams.gravity = Gravity.CENTER;
		// With the surface on top and a translucent format, the video draws above the window
		// content, and the root's opaque black shows around a video smaller than the screen.
		videoView.setZOrderOnTop(true);
		videoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		videoView.setLayoutParams(videoLayoutParams);
		root.addView(videoView);

		this.activity.setContentView(root);

		controller = new VideoController(this.activity);
		controller.setControllerCallback(this);
		controller.setFullScreenCallback(this);
		controller.setDuration(videoInfo.getDuration());
		controller.setOnControlListener(this);
		controller.setVideoInfo(videoInfo);

		controller.setMode(1);

		videoView.setController(controller);
		videoView.setOnProgressListener(this);
		videoView.setOnExitListener(this);
		videoView.setOnPlayListener(this);
		videoView.setOnScreenChangeListener(this);
		videoView.setOnCloseClickListener(this);
		videoView
				.setOnCompletionListener(this);
		videoView.setFocusableInTouchMode(true);
		videoView.setFocusable(true);
		videoView.setEnabled(true);

		PlaybackState.reset();

		// For a local page the zip is unpacked into the local directory so openDetail can point at
		// its index.html; an IOException is only printed and setup carries on.
		if (VideoUtils.isLocalPage(videoInfo)) {
			try {
				ZipUtils.unzip(videoInfo.getLocalDir(),
						videoInfo.getZipPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String videoId = videoInfo.getId();

		DataCache.put(this.activity, videoId, playlistPath);

		String videoTitle = videoInfo.getTitle();

		// The title-to-id entry is saved only when the title is non-empty.
		if (!TextUtils.isEmpty(videoTitle)) {
			new VideoStore(this.activity).save(videoTitle, videoId);
		}

		StatReporter statisticsReport = new StatReporter(this.activity,
				videoInfo.getId());
		statisticsReport.reportStart();

		long startTime = System.currentTimeMillis();

		// The PlayLog gets its start time and an empty event list before recordHistory, so the
		// first cached JSON already contains it.
		PlayLog playLog = new PlayLog();

		ArrayList events = new ArrayList();

		playLog.setStartTime(startTime);
		playLog.setEvents(events);

		videoInfo.setPlayLog(playLog);

		recordHistory();

		PlayerUtils.onPlayStart(this.activity);
		PlayerManager.getInstance().setCurrentActivity(this.activity);

		PlayerUtils.onPlayReady(this.activity);
		PlayerManager.getInstance().setPlaying(true);
	}

	/**
	 * User-exit path: it saves progress, clears the halfway records, marks the run as not
	 * completed and reports the exit; openDetail then finishes the activity.
	 */
	public final void finishPlayback() {
		saveProgress();

		reported.clear();

		completed = false;

		StatReporter statisticsReport = new StatReporter(this.activity,
				videoInfo.getId());
		statisticsReport.reportExit();

		openDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after super.onDestroy: it releases the controller and the surface and tells the
		// shared PlayerManager that playback has stopped.
		PlayerUtils.onPlayEnd(this.activity);
		controller.release();
		videoView.release();
		PlayerManager.getInstance().setPlaying(false);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (videoView != null) {

			// Progress is stored before the surface pauses, and position is kept so onResume
			// restarts from this point.
			saveProgress();

			position = videoView.getCurrentPosition();

			controller.hide();
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The file path is localDir + "/" + fileName; for example, "/data/v" and "a.mp4" give
		// "/data/v/a.mp4".
		Uri url = Uri.parse(videoInfo.getLocalDir() + "/"
				+ videoInfo.getFileName());

		videoView.play(url, position);
	}

	@Override
	protected void onStop() {
		super.onStop();

		PlayerUtils.onPlayStop(this.activity, controller.state);
		controller.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of back is consumed here, so back never closes the player by
		// itself. The exit dialog appears only when PlayerConfig enables back and the duration is
		// under 60; otherwise the press does nothing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (PlayerConfig.getInstance().isBackEnabled() && videoInfo.getDuration() < 60) {
				showExitDialog();
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	private void showExitDialog() {
		// When the exit dialog is disabled, a back press or close click exits straight through
		// finishPlayback.
		if (!PlayerConfig.getInstance().isExitDialogEnabled()) {
			finishPlayback();
			return;
		}

		// The builder and its four texts are set up once and then reused; each text falls back to
		// its DialogText default when the configured one is null or empty.
		if (dialogBuilder == null) {
			dialogBuilder = new ExitDialogBuilder();
			playerConfig = PlayerConfig.getInstance();
			String consumeDes = playerConfig.getConsumeDes();
			String cpDes = playerConfig.getCpDes();
			String consumeSucceedDes = playerConfig.getConsumeSucceedDes();
			String cpSucceedDes = playerConfig.getCpSucceedDes();

			if (TextUtils.isEmpty(consumeDes)) {
				dialogBuilder.setConsumeDes(DialogText.DEFAULT_CONSUME_DES);
			}
			else {
				dialogBuilder.setConsumeDes(consumeDes);
			}
			if (TextUtils.isEmpty(cpDes)) {
				dialogBuilder.setCpDes(DialogText.DEFAULT_CP_DES);
			}
			else {
				dialogBuilder.setCpDes(cpDes);
			}
			if (TextUtils.isEmpty(consumeSucceedDes)) {
				dialogBuilder.setConsumeSucceedDes(DialogText.DEFAULT_CONSUME_SUCCEED_DES);
			}
			else {
				dialogBuilder.setConsumeSucceedDes(consumeSucceedDes);
			}
			if (TextUtils.isEmpty(cpSucceedDes)) {
				dialogBuilder.setCpSucceedDes(DialogText.DEFAULT_CP_SUCCEED_DES);
			}
			else {
				dialogBuilder.setCpSucceedDes(cpSucceedDes);
			}
		}

		// Each call builds a dialog from the cached builder and gives it the video view and an
		// ExitDialogListener bound to this activity.
		ExitDialog exitDialog = dialogBuilder.create(this);
		exitDialog.setVideoView(videoView);
		exitDialog.initView();
		exitDialog.bindData();
		exitDialog.setListener(new ExitDialogListener(this));

		if (!exitDialog.isShowing()) {
			exitDialog.show();
		}
	}

	private void recordHistory() {
		new VideoStore(this.activity);
		// Serializes the whole VideoInfo, including its PlayLog, and caches it under the video id.
		String playInfo = VideoStore.toJson(videoInfo);

		String videoId = videoInfo.getId();
		DataCache.put(this.activity, videoId, playInfo);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completion path: it reports completion, stores a play log whose position equals the
		// duration, then opens the next page with completed set to true.
		StatReporter statisticsReport = new StatReporter(
				this.activity, videoInfo.getId());
		statisticsReport.reportComplete();

		// Set before recordHistory and openDetail, so the onPause that finish triggers does not
		// overwrite the full-length log.
		finished = true;
		int totalLength = (int) videoView.getDuration();
		videoInfo.getPlayLog().setPosition(totalLength);
		videoInfo.getPlayLog().setDuration(totalLength);

		recordHistory();

		completed = true;
		openDetail();
	}

	@Override
	public final void onFinish() {
		finish();
	}

	private void saveProgress() {
		// Skipped after onCompletion. Otherwise the position and duration are cast to int and
		// stored through recordHistory.
		if (!finished) {
			long curLen = videoView.getCurrentPosition();
			long totalLength = videoView.getDuration();

			videoInfo.getPlayLog().setPosition((int) curLen);
			videoInfo.getPlayLog().setDuration((int) totalLength);

			recordHistory();
		}
	}

	private void openDetail() {
		// Clears the halfway records, then takes the target URL from the VideoInfo.
		reported.clear();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean(IntentKeys.COMPLETED, completed);
		String jumpUrl = null;

		if (VideoUtils.isLocalPage(videoInfo)) {
			String zipPath = videoInfo.getZipPath();

			String folderName = zipPath.substring(
					zipPath.lastIndexOf("/") + 1,
					zipPath.length() - 4);

			jumpUrl = "file://" + videoInfo.getLocalDir() + "/"
					+ folderName + "/index.html";
		}
		else {
			jumpUrl = videoInfo.getJumpUrl();
		}

		// A URL starting with "@" names an app package to launch instead; for example, "@pkg.name"
		// launches "pkg.name" and no detail page opens.
		if (jumpUrl.startsWith("@")) {
			String pkgName = jumpUrl.substring(1);
			AppUtils.launch(this.activity, pkgName);
		}
		else {
			// Otherwise DetailActivity receives the URL, the VideoInfo and the completed flag,
			// with FLAG_ACTIVITY_NEW_TASK set on the intent.
			bundle.putString(IntentKeys.URL, jumpUrl);
			bundle.putSerializable(IntentKeys.VIDEO_INFO, videoInfo);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(this, DetailActivity.class);
			this.activity.startActivity(intent);
		}

		// Both branches end by finishing this activity, so openDetail is always the last step of
		// playback.
		finish();
	}

	@Override
	public final void onFullScreenChanged(boolean isFullScreen) {
		// fullscreen is only stored here.
		fullscreen = isFullScreen;
	}

	@Override
	public final void onCloseClicked() {
		showExitDialog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (videoView != null) {
			// Saves progress the same way saveProgress does, but only when the surface exists and
			// the video has not ended; the controller is then hidden and refreshed for the new
			// layout.
			if (!finished) {
				long curLen = videoView.getCurrentPosition();
				long totalLength = videoView.getDuration();

				videoInfo.getPlayLog().setPosition((int) curLen);
				videoInfo.getPlayLog().setDuration((int) totalLength);

				recordHistory();
			}

			controller.hide();
			controller.refresh();
		}

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			controller.updateLayout();
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			controller.updateLayout();
		}
	}

	@Override
	public final void onProgress(long currentPosition, long totalLength) {
		// Percent uses integer division; for example, 30000 of 60000 gives 50, which sends
		// reportHalf the first time this video id reaches it.
		int percent = (int) (currentPosition * 100 / totalLength);
		if (percent >= 50) {
			if (!reported.containsKey(videoInfo.getId())) {
				reported.put(videoInfo.getId(), true);
				new StatReporter(this.activity,
						videoInfo.getId()).reportHalf();
			}
		}
	}
}
