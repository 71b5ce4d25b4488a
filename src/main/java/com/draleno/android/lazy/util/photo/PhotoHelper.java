/*
 * Launches system activities for camera capture, gallery picking and cropping via
 * startActivityForResult, so the caller's onActivityResult receives the outcome under its own
 * requestCode. getPathFromUri then turns a returned Uri into a filesystem path. Camera and album
 * launch failures are reported with toasts instead of exceptions.
 */
package com.draleno.android.lazy.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.draleno.android.R;

import java.io.File;
import java.util.List;

public class PhotoHelper {

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	public static void startCameraCapture(Activity activity, File file,
			int requestCode) {
		// Makes two checks: the device must report a camera, and some activity must resolve
		// ACTION_IMAGE_CAPTURE. Each failure shows its own long toast.
		if (!hasCamera(activity)) {
			Toast.makeText(activity, R.string.lazy_photo_no_camera,
					Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> list = activity.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null && !list.isEmpty()) {
			// EXTRA_OUTPUT tells the camera app to save the picture to the given file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, requestCode);
		} else {
			Toast.makeText(activity, R.string.lazy_photo_can_not_use_camera,
					Toast.LENGTH_LONG).show();
		}
	}

	public static void openAlbum(Activity activity, int requestCode) {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception ex) {
			// Any exception while starting the picker ends here, and the toast is short and
			// centered.
			Toast toast = Toast.makeText(activity,
					R.string.lazy_photo_can_not_open_album, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void cropImage(Activity activity, File fromFile,
			File toFile, CropOptions options, int requestCode) {
		Uri uri = Uri.fromFile(fromFile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪大小
		if (options.outputX >= 0) {
			intent.putExtra("outputX", options.outputX);
		}
		// outputX is sent whenever it is zero or more, but outputY only when positive, so the
		// CropOptions defaults pass outputX 0 and no outputY.
		if (options.outputY > 0) {
			intent.putExtra("outputY", options.outputY);
		}
		intent.putExtra("aspectX", options.aspectX);
		intent.putExtra("aspectY", options.aspectY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(toFile));
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (uri.toString().startsWith("file://")) {
			return uri.getPath();
		}
		Cursor cursor = null;
		String columnName = MediaStore.Images.Media.DATA;
		String[] projection = { columnName };
		try {
			// On API 19+ the document id is split on ':' and its second part, such as "42" from
			// "image:42", selects the row by _ID in external images. Other Uris are queried
			// directly for the DATA column.
			if (Build.VERSION.SDK_INT >= 19
					&& DocumentsContract.isDocumentUri(context, uri)) {
				String documentId = DocumentsContract.getDocumentId(uri);
				String selection = MediaStore.Images.Media._ID + "=?";
				String id = documentId.split(":")[1];
				cursor = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, selection, new String[] { id }, null);
			} else {
				cursor = context.getContentResolver().query(uri, projection,
						null, null, null);
			}
			if (cursor != null) {
				int idx = cursor.getColumnIndexOrThrow(columnName);
				if (cursor.moveToFirst()) {
					return cursor.getString(idx);
				}
			}
		} catch (Exception ex) {

		} finally {
			// Any exception, including a document id with no colon, ends in null. The cursor is
			// closed here even after the early return.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

}
