/*
 * Opens a picker dialog from head_selected_dialog that offers camera capture, gallery pick or
 * cancel, and launches the chosen intent with startActivityForResult on the calling activity. The
 * two methods differ only in the host activity, the request-code constants and the static path
 * field they write. The host's onActivityResult must compare request codes, and after a camera
 * result it must read the photo from TEMPPATH or TEMPPATH2. That path is set at click time, just
 * before the camera launches.
 */
package com.privaria.cdmdoctor.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.activity.AuditingActivity;
import com.privaria.cdmdoctor.activity.PersonInforActivity;

import java.io.File;

public class DialogManger {

	/**
	 * Request codes the host activity compares in onActivityResult; the second pair has the same
	 * values 1 and 2.
	 */
	public static final int IMAGE_REQUEST_CODE = 1;
	public static final int CAMERA_REQUEST_CODE = 2;
	/**
	 * Stays "" until a capture runs while storage is mounted; it then holds the file the camera
	 * was told to write.
	 */
	public static String TEMPPATH = "";
	public static final int IMAGE_REQUEST_CODE2 = 1;
	public static final int CAMERA_REQUEST_CODE2 = 2;
	public static String TEMPPATH2 = "";

	/**
	 * Function: result image used in PersonInforActivity
	 * 
	 * @param context 弹出对话框并接收结果的activity
	 */
	public static void showHeadPickedDialog(final PersonInforActivity context) {
		// show() runs before the window content is replaced, so the custom layout set next
		// replaces the default alert content.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		View view = LayoutInflater.from(context).inflate(
				R.layout.head_selected_dialog, null);
		dialog.getWindow().setContentView(view);
		FrameLayout instagram = (FrameLayout) view
				.findViewById(R.id.take_a_pic);
		FrameLayout pics = (FrameLayout) view.findViewById(R.id.pics);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancle);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到照相页面
				dialog.dismiss();
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断储存卡是否可用，存储照片文件
				if (CommonUtils.isSDcardIn()) {
					TEMPPATH = FileCache.getInstance().getHeadImagePath();
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(TEMPPATH)));
				}
				context.startActivityForResult(intentFromCapture,
						CAMERA_REQUEST_CODE);
			}
		});
		pics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到pics页面
				dialog.dismiss();
				Intent intentFromGallery = new Intent();
				// 设置文件类型
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				context.startActivityForResult(intentFromGallery,
						IMAGE_REQUEST_CODE);
			}
		});
	}

	/**
	 * Function: result image used in AuditingActivity
	 * 
	 * @param auditingActivity 弹出对话框并接收结果的activity
	 */
	public static void showAuditPickedDialog(final AuditingActivity auditingActivity) {
		// Mirrors showHeadPickedDialog for AuditingActivity, but stores its capture path in
		// TEMPPATH2 so it does not overwrite the head image path.
		final AlertDialog audotdialog = new AlertDialog.Builder(auditingActivity).create();
		audotdialog.show();

		View view = LayoutInflater.from(auditingActivity).inflate(
				R.layout.head_selected_dialog, null);
		audotdialog.getWindow().setContentView(view);
		FrameLayout instagram = (FrameLayout) view
				.findViewById(R.id.take_a_pic);
		FrameLayout pics = (FrameLayout) view.findViewById(R.id.pics);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancle);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audotdialog.dismiss();
			}
		});
		instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到照相页面
				audotdialog.dismiss();
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断储存卡是否可用，存储照片文件
				if (CommonUtils.isSDcardIn()) {
					// Uses getNewImageFilePath rather than the head path, so each capture target
					// comes from FileCache's new-file method.
					TEMPPATH2 = FileCache.getInstance().getNewImageFilePath();
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(TEMPPATH2)));
				}
				auditingActivity.startActivityForResult(intentFromCapture,
						CAMERA_REQUEST_CODE2);
			}
		});
		pics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到pics页面
				audotdialog.dismiss();
				Intent intentFromGallery = new Intent();
				// 设置文件类型
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				// Uses IMAGE_REQUEST_CODE2, which has the same value as IMAGE_REQUEST_CODE.
				auditingActivity.startActivityForResult(intentFromGallery,
						IMAGE_REQUEST_CODE2);
			}
		});
	}

}
