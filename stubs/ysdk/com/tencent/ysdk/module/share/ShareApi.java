/* Stand-in for Tencent YSDK: sharing; this one logs where, the image's size and the texts. */
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;
import android.util.Log;

public class ShareApi {

	private static final ShareApi INSTANCE = new ShareApi();

	public static ShareApi getInstance() {
		return INSTANCE;
	}

	public void share(Bitmap bmp, String title, String desc, String ext) {
		log("share", bmp, title, desc, ext);
	}

	public void shareToWXFriend(Bitmap bmp, String title, String desc, String ext) {
		log("shareToWXFriend", bmp, title, desc, ext);
	}

	public void shareToWXTimeline(Bitmap bmp, String title, String desc, String ext) {
		log("shareToWXTimeline", bmp, title, desc, ext);
	}

	public void shareToQQFriend(Bitmap bmp, String title, String desc, String ext) {
		log("shareToQQFriend", bmp, title, desc, ext);
	}

	public void shareToQZone(Bitmap bmp, String title, String desc, String ext) {
		log("shareToQZone", bmp, title, desc, ext);
	}

	private void log(String to, Bitmap bmp, String title, String desc, String ext) {
		Log.i("ShareApi", to + " " + bmp.getWidth() + "x" + bmp.getHeight() + " " + title + " " + desc + " " + ext);
	}
}
