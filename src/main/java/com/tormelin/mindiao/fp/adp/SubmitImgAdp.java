/*
 * Plugs FbImgGridAdp into the two survey screens by routing its delete, camera and gallery hooks
 * to the screen that which names. The request codes given at construction are passed through
 * unchanged.
 */
package com.tormelin.mindiao.fp.adp;

import android.content.Context;

import com.tormelin.mindiao.fp.aty.FuPinJIinChengQuestion1Aty;
import com.tormelin.mindiao.fp.aty.FuPinQuestionTuiJin1Aty;
import com.tormelin.mindiao.fp.bean.ImgBean;

import java.util.ArrayList;

/**
 * 调查表单的图片格：相机格打开拍照弹窗，结果交给宿主的 requestCode；长按删除。
 * which 为宿主：1 为户进程调查 FuPinJIinChengQuestion1Aty，2 为村推进调查 FuPinQuestionTuiJin1Aty。
 */
public class SubmitImgAdp extends FbImgGridAdp {
	private int captureCode;
	private int imgCode;
	private int which;

	public SubmitImgAdp(ArrayList<ImgBean> list, Context context, int captureCode, int imgCode, int which) {
		super(list, context);
		this.captureCode = captureCode;
		this.imgCode = imgCode;
		this.which = which;
	}

	@Override
	protected void deleteImg(int position) {
		// Any value other than 1 goes to FuPinQuestionTuiJin1Aty, whose deleteImg takes no request
		// code.
		if (which == 1) {
			// Precondition: the host's static aty field must be set, meaning that screen has been
			// created; otherwise this call throws.
			FuPinJIinChengQuestion1Aty.aty.deleteImg(position, captureCode);
		} else {
			FuPinQuestionTuiJin1Aty.aty.deleteImg(position);
		}
	}

	@Override
	protected void takePhoto() {
		if (which == 1) {
			FuPinJIinChengQuestion1Aty.aty.mygetcamera(captureCode);
		} else {
			FuPinQuestionTuiJin1Aty.aty.mygetcamera(captureCode);
		}
	}

	@Override
	protected void pickPhotos() {
		if (which == 1) {
			FuPinJIinChengQuestion1Aty.aty.mygetPictures(imgCode);
		} else {
			FuPinQuestionTuiJin1Aty.aty.mygetPictures(imgCode);
		}
	}
}
