package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/** Stand-in for Tencent YSDK: the game's screenshot for sharing. */
public interface IScreenImageCapturer {

	Bitmap caputureImage();
}
