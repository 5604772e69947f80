/*
 * Takes a photo, decodes it to pixels and scans them for a barcode with ZXing. On success the
 * decoded text and the image path are returned as the result, then the page finishes at once in
 * every case.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

import camerastub.Camera;

/**
 * 拍摄车票并识别其二维码，结果文字和图像文件路径返回给扫描页面
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void initViews() {
		// If no picture comes back, no result is set, so the caller gets the default canceled
		// result.
		File picture = Camera.takePicture();
		if (picture != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
			// One packed ARGB int per pixel, width times height, laid out row by row as
			// RGBLuminanceSource expects.
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			try {
				// HybridBinarizer turns luminance into black and white, and MultiFormatReader
				// tries each supported format.
				String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))))
						.getText();
				setResult(RESULT_OK, new Intent().putExtra("result", text).putExtra("image", picture.getPath()));
			} catch (ReaderException e) {
				// On failure a toast is shown and no result is set.
				Toast.makeText(this, "未识别到车票二维码。", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}
}
