/*
 * Shows a whiteboard background image fetched over HTTP. On its first layout the view picks a
 * cache file in the app's files directory and registers with EventBus. Background-URL events, from
 * the network or local, start an AsyncImageTask that downloads through ContactService into that
 * one file on a worker thread and then points the view at it on the main thread. A touch posts a
 * local event with a sample URL, which comes back through the same handler. Owners must call
 * OnDestroy to unregister.
 */
package com.cyvaza.android.live.whiteboard.view;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyvaza.android.live.whiteboard.bean.event.WBBkgImgUrlEvent;
import com.cyvaza.android.live.whiteboard.bean.event.WBNetBkgImgUrlEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class  WBBgView extends ImageView {
	/**
	 * Every download reuses this one file, replacing the previous image.
	 */
	private String cacheFileName = "bgimg.png";
	private File imageCacheFile;
	public String imgUrl;
	private boolean initialized = false;

    public WBBgView(Context context)
	{
		super(context);
	}

	/**
	 * Deletes any entries inside the path and then the path itself; usable only after the first
	 * onLayout has set imageCacheFile.
	 */
	protected void clearCacheFile() {
		File[] files = imageCacheFile.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		imageCacheFile.delete();
	}

	private void asyncloadImage(ImageView iv_header, String path)
	{
		ContactService service = new ContactService();
		AsyncImageTask task = new AsyncImageTask(service, iv_header);
		task.execute(path);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Set-up waits for layout, and the flag limits registration to once per view.
		if (!this.initialized) {
			File dir = getContext().getFilesDir();
			this.imageCacheFile = new File(dir, this.cacheFileName);
			try {
				EventBus.getDefault().register(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.initialized = true;
		}
	}

	public void OnDestroy() {
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(Object obj) {
		if (obj != null) {
			if (obj instanceof WBNetBkgImgUrlEvent) {		// 网络消息
				WBNetBkgImgUrlEvent event = (WBNetBkgImgUrlEvent) obj;
				if (event.getImgUrl() != null) {
					Log.i("WhiteBoard", "[*********] network message new image url is "
							+ event.getImgUrl());
					asyncloadImage(this, event.getImgUrl());
				}
			}
			else if (obj instanceof WBBkgImgUrlEvent) { // 本地消息
				WBBkgImgUrlEvent event = (WBBkgImgUrlEvent) obj;
				if (event.getImgUrl() != null) {
					Log.i("WhiteBoard", "[*********] local message new image url is "
							+ event.getImgUrl());
					asyncloadImage(this, event.getImgUrl());
				}
			}
		}
	}

	//事件被触发后执行的函数
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触摸后执行事件
		int eventaction = event.getAction();
		switch(eventaction) {
			case MotionEvent.ACTION_DOWN:
				WBBkgImgUrlEvent imgEvent = new WBBkgImgUrlEvent();
				// URL图片地址url，例如：
				imgEvent.setImgUrl("http://n.sinaimg.cn/top/20160314/BAiF-fxqhmve9143663.jpg");
				imgEvent.setSender(null);
				EventBus.getDefault().post(imgEvent);
				break;
		}
		// Consuming every event keeps the gesture coming to this view, though only ACTION_DOWN
		// acts.
		return true;
	}

	private final class AsyncImageTask
			extends AsyncTask<String, Integer, Uri> {
		private ImageView imgView;
		private ContactService service;

		public AsyncImageTask(ContactService aService,
							  ImageView aImageView) {
			this.service = aService;
			this.imgView = aImageView;
		}

		@Override
		protected Uri doInBackground(String... params) {
			Uri i = null;
			try {
				i = this.service.getImageURI(params[0], WBBgView.this.imageCacheFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null on any failure, which onPostExecute skips, keeping the old image.
			return i;
		}

		@Override
		protected void onPostExecute(Uri result) {
			super.onPostExecute(result);

			if (this.imgView != null) {
				if (result != null) {
					Log.i("WhiteBoard" ,"[*********] onPostExecute...... ");
					// The cache path never changes, and ImageView ignores a URI equal to its
					// current one, so clearing it first forces the new file to load.
					this.imgView.setImageURI(null);
					this.imgView.setImageURI(result);
				}
			}
		}
	}

	private final class ContactService {
		public Uri getImageURI(String path, File cache)
				throws Exception {
			String fileName = path.substring(path.lastIndexOf("."));
			File file = cache;
			// The old image is removed before the request, so a failed download leaves no cached
			// file.
			if (file.exists()) {
				file.delete();
			}

			Log.i("WhiteBoard", "[*********] getImageURI image url is " + path);

			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			try {
				// Only HTTP 200 is saved; any other status returns null, and exceptions propagate
				// to doInBackground after disconnect runs.
				if (conn.getResponseCode() == 200) {
					Log.i("WhiteBoard", "[*********] conn.getResponseCode() == 200 ");
					InputStream is = conn.getInputStream();
					try {
						FileOutputStream fos = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[1024];
							int len;
							while ((len = is.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}

					return Uri.fromFile(file);
				}
				return null;
			} finally {
				conn.disconnect();
			}
		}
	}
}
