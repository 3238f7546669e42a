/*
 * Helpers for external storage: finding its root path, writing a Bitmap to a file as JPEG, and
 * reading a Bitmap back from a .jpg or .png file. Failures are logged through Logger and signalled
 * by a false or null result rather than thrown.
 */
package com.bravara.redpacket.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储工具类
 */
public class StorageUtil {

	private static final Logger logger = Logger.getLogger();

	/**
	 * 获取SD卡的绝对路径，SD卡不存在时返回null
	 *
	 */
	public static String getSDPath() {

		File sdDir = null;
		// Only the MEDIA_MOUNTED state counts as present, so any other state makes the method
		// return null.
		boolean sdCardExist = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
		}

		return sdDir != null ? sdDir.toString() : null;
	}

    /**
     * 保存图片
     * @param file
     * @param bitmap
     * @return 是否写入成功
     */
    public static boolean saveImage(File file, Bitmap bitmap) {
        BufferedOutputStream out = null;

        // Missing parent directories are created first so that the FileOutputStream below can open
        // the file; an existing file is overwritten.
        if (!file.exists()) {
            logger.i("create file : " + file.getAbsolutePath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }

        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the JPEG maximum. The returned flag is whatever compress reports,
            // whatever the file's extension.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return saved;
        } catch (IOException e) {
            Logger.getLogger().e("写文件失败：" + file.getAbsolutePath());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从文件中读取图片，并返回该图片
     *
     * @param file
     * 图片文件
     * @return Bitmap对象
     */
    public static Bitmap getBitmapFormFile(File file) {
        Bitmap bitmap = null;

        if (!file.exists()) {
            logger.w("image file not found!");
        } else {
            String imagePath = file.getAbsolutePath();
            // The check looks only at the path suffix and is case-sensitive, so "photo.JPG" is
            // logged as not an image and is not decoded.
            if (imagePath.endsWith(".jpg") || imagePath.endsWith(".png")) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                logger.e("the file is not a image file!");
            }
        }
        return bitmap;
    }


}
