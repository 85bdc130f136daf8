/* Stand-in for Tencent YSDK: the game's screenshot for sharing. */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {

	Bitmap caputureImage();
}
