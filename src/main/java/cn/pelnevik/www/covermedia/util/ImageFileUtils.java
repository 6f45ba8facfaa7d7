/*
 * Image file helpers working on paths. They read EXIF orientation, downsample an image and
 * overwrite it as JPEG, save bitmaps as JPEG, copy files, and rotate an image file in place. Each
 * method opens and closes its own streams, and errors are printed rather than thrown.
 */
package cn.pelnevik.www.covermedia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件工具集
 */
public class ImageFileUtils {

    /**
     * 从Exif信息中取得照片的旋转角度
     *
     * @return 旋转角度(0,90,180,270)
     */
    public static int readExifRotation(String imageFilePath) {
        // Stays 0 when the tag is missing, reads normal, has an unlisted value (flips, transpose)
        // or the file cannot be read.
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imageFilePath);
            // We only recognize a subset of orientation tag values
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 压缩存储的图像文件，并返回压缩后的Bitmap
     *
     * @param imageFilePath 图像文件路径
     * @param maxSize 压缩的目标尺寸
     * @return 压缩后的Bitmap
     */
    public static final Bitmap downsampleImageFile(String imageFilePath, int maxSize) {
        Bitmap outBitmap = null;
        try {
            File sourceFile = new File(imageFilePath);
            // With a missing file, a directory or maxSize at most 0, nothing is read and null is
            // returned.
            if (sourceFile != null && sourceFile.isFile() && maxSize > 0) {
                //根据照片实际大小设定压缩率
                BitmapFactory.Options options = new BitmapFactory.Options();
                //设为true不返回bitmap, 把图片的长、宽读入Option, 从option获得压缩率并按该压缩率进行压缩
                options.inJustDecodeBounds = true;
                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                BitmapFactory.decodeStream(fileInputStream, null, options);
                fileInputStream.close();
                //压缩率
                int sampleSize = 1;
                // The sample size doubles while both dimensions would still be at least maxSize
                // after another halving. For example, 4000x3000 with maxSize 1000: 1 becomes 2
                // (2000 and 1500), then 4 is rejected because 3000/2/2 = 750, so decoding uses 2
                // and gives about 2000x1500.
                while (options.outWidth / sampleSize / 2 >= maxSize
                        && options.outHeight / sampleSize / 2 >= maxSize) {
                    sampleSize *= 2;
                }
                //压缩后的图片
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;
                // A fresh stream is opened because the first one was consumed by the bounds
                // decode.
                fileInputStream = new FileInputStream(sourceFile);
                outBitmap = BitmapFactory.decodeStream(fileInputStream, null, decodeOptions);
                fileInputStream.close();
                if (outBitmap == null) {
                    return null;
                }
                //将压缩后的图片覆盖原图
                FileOutputStream fileOutputStream = new FileOutputStream(sourceFile);
                outBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outBitmap;
    }

    /**
     * 将指定bitmap以JPEG格式保存到指定路径
     */
    public static void saveBitmapAsJpeg(String outFilePath, Bitmap bitmap) {
        File outFile = new File(outFilePath);
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            // Quality 100 is used here, unlike the 80 used when downsampling.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks. Empty names, identical names or a missing source return without doing
     * anything, and the target is created or truncated by FileOutputStream.
     */
    public static void copyFile(String sourceFileName, String targetFileName) {
        if (TextUtils.isEmpty(sourceFileName)
                || TextUtils.isEmpty(targetFileName)
                || sourceFileName.equals(targetFileName)) {
            return;
        }

        try {
            File sourceFile = new File(sourceFileName);
            if (!sourceFile.exists()) {
                return;
            }

            InputStream inStream = new FileInputStream(sourceFileName); //读入原文件
            FileOutputStream fileOutputStream = new FileOutputStream(targetFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将指定路径的图像文件旋转一定角度并输出到原地址
     *
     * @param angle 旋转角度
     */
    public static void rotateImageFile(String imageFilePath, int angle) {
        // The full image is decoded without sampling; a file that cannot be decoded is left
        // unchanged.
        Bitmap sourceBitmap = BitmapFactory.decodeFile(imageFilePath);
        if (sourceBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        // The rotated bitmap replaces the original file through saveBitmapAsJpeg at quality 100.
        saveBitmapAsJpeg(imageFilePath, rotateBitmap);
    }
}
