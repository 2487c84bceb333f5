/*
 * Bitmap helpers. One scales an image to 1024 pixels high, rotates it and cuts out a centred
 * rectangle. One mirrors an image left to right. One picks a BitmapFactory sample size from
 * decoded bounds and a requested size.
 */
package jp.ro69.rockinon.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

public class BitmapUtil {

    /**
     * 画像が画面サイズより大きい場合、リサイズ＆トリミングを行う
     */
    public static Bitmap getResizeCenterBitmap(Bitmap originalImage, int widthCenter, int heightCenter, int rotate) {
        // The scale is fixed by the height, so the width follows the aspect ratio: a 4000x2048
        // image gets scale 0.5 and becomes 2000x1024.
        float scale = 1024f / originalImage.getHeight();

        Bitmap scaled = Bitmap.createScaledBitmap(originalImage, (int) (originalImage.getWidth() * scale), (int) (originalImage.getHeight() * scale), true);
        Log.e("BitmapUtil", "img2 width:"+scaled.getWidth()+" height:"+scaled.getHeight());

        //回転させる場合
        Matrix matrix = new Matrix();
        // Degrees about the origin. createBitmap sizes the output to the rotated bounds, so 90
        // swaps width and height.
        matrix.setRotate(rotate);

        Bitmap rotated = Bitmap.createBitmap(scaled,0,0,scaled.getWidth(),scaled.getHeight(),matrix,true);
        Log.e("BitmapUtil", "img3 width:"+rotated.getWidth()+" height:"+rotated.getHeight());
        //切り抜く
        int width, height;
        // When either side is under 1024, the crop is a square of the shorter side. px and py
        // centre the crop that is taken. createBitmap throws if the rectangle leaves the rotated
        // image.
        if (rotated.getWidth() < 1024 || rotated.getHeight() < 1024) {
            width = Math.min(rotated.getWidth(), rotated.getHeight());
            height = Math.min(rotated.getWidth(), rotated.getHeight());
        } else {
            width = widthCenter;
            height = heightCenter;
        }
        // Example: a rotated 2000x1024 image with a 1000x800 request gives px 500 and py 112.
        int px = (rotated.getWidth() - width) / 2;
        int py = (rotated.getHeight() - height) / 2;


        Bitmap cropped = Bitmap.createBitmap(rotated,px,py,width,height);
        Log.e("BitmapUtil", "img4 width:"+cropped.getWidth()+" height:"+cropped.getHeight());
        return cropped;
    }

    /**
     * 画像を左右反転する
     */
    public static Bitmap getFlipHorizontalBitmap(Bitmap originalImage) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) mirrors along x. createBitmap shifts the result back into place, so the
        // output keeps the source size.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(originalImage,0,0,originalImage.getWidth(),originalImage.getHeight(),matrix,false);
    }

    /*
     * handle image size
     */
    public static int calcSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight){
        // options must already hold the source size, as after a decode with inJustDecodeBounds. A
        // zero request side is derived from the other side by aspect ratio: 4000x3000 with width
        // 800 and height 0 gives height 600. Both zero keeps the full size, so the result is 1.
        // The longer source side decides the ratio, rounded up: ceil(4000/800) = 5.
        final int width = options.outWidth;   // 画像の幅を取得
        final int height = options.outHeight; // 画像の高さを取得
        int reqWidth = requestWidth;
        int reqHeight = requestHeight;

        // 指定値から読み込み後の画像サイズを計算
        if (requestWidth == 0) {
            if (requestHeight > 0) {
                reqWidth = (int) ((float) (width * requestHeight) / height);
            } else {
                reqWidth = width;
            }
        }
        if (requestHeight == 0) {
            if (requestWidth > 0) {
                reqHeight = (int) ((float) (height * requestWidth) / width);
            } else {
                reqHeight = height;
            }
        }

        int inSampleSize = 1;
        if(height > reqHeight || width > reqWidth){
            if(width > height){
                inSampleSize = (int)Math.ceil((float)width / (float)reqWidth);
            }else{
                inSampleSize = (int)Math.ceil((float)height / (float)reqHeight);
            }
        }

        return inSampleSize;
    }
}
