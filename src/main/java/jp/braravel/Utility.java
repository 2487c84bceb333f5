package jp.braravel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//! ユーティリティクラス
public class Utility {
	//!< 画像スケーリングタイプ
	public enum ScaleType {
		ASPECT_FILL,			//!< 短い方に合わせる（はみ出る部分はカット）
		SCALE_FIT				//!< 指定サイズに合わせて拡大縮小（縦横比は保持しない）
	};

	/**
	 * InputStreamからStringを返す
	 * （httpレスポンスのbodyを文字列として返したい場合に使う）
	 * @param in ストリーム
	 * @return 文字列
	 */
	public static String stringFromStream(InputStream in) {
		// Uses the platform default charset. The text is copied as it is, line breaks included,
		// and a read error returns null.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		int length;
		try {
			while ((length = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, length);
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
		return sb.toString();
	}

	/**
	 * htmlタグを削除する
	 * @param text 文字列
	 * @return 変換後の文字列
	 * 
	 * 正規表現だけで完全に対応するのはかなり面倒なので
	 * 一律タグと判断し無条件削除
	 * 表示後にHtml.fromHtmlで変換してください
	 */
	public static String removeHtml(String text) {
		// Non-greedy, and "." does not cross newlines, so each shortest single-line "<...>" run
		// goes. Example: "<b>x</b>" gives "x", while "<>" is kept.
		return (text != null) ? text.replaceAll("<.+?>", "") : null;
	}

	/**
	 * URLからクエリをkey/valueで取り出す配列を返す
	 * @param url URL文字列
	 * @return String型の要素を持つList
	 */
	public static List<Pair<String,String>> getUrlParams(String url) {
		String query;
		try {
			query = new URL(url).getQuery();
		} catch (MalformedURLException e) {
			return null;
		}
		 
		// Names and values are not URL-decoded. Example: "a=1&b=2" gives (a,1),(b,2), and "a" or
		// "a=" gives (a,""). A URL with no query gives an empty list.
		List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
		if (query == null) {
			return list;
		}
		String[] params = query.split("&");
		  
		for(int i = 0; i < params.length; i++){
		    String pair[] = params[i].split("=", -1);
		    list.add(new Pair<String,String>(pair[0], pair.length > 1 ? pair[1] : ""));
		}
		return list;
	}

	/**
	 * URLからhostを取り出す
	 * @param url URL文字列
	 * @return host
	 */
	public static String getUrlHost(String url) {
		try {
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * URLからprotocol（scheme）を取り出す
	 * @param url URL文字列
	 * @return protocol（例：https）
	 */
	public static String getUrlScheme(String url) {
		try {
			return new URL(url).getProtocol();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * URLからpathを取り出す
	 * @param url URL文字列
	 * @return path
	 */
	public static String getUrlPath(String url) {
		try {
			return new URL(url).getPath();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * URLからpathを構成各要素ごとに分割する
	 * @param url URL文字列
	 * @return path
	 */
	public static String[] getUrlPathComponents(String url) {
		try {
			// split keeps a leading empty string and drops trailing ones. Example: "/a/b/" gives
			// ["", "a", "b"].
			return new URL(url).getPath().split("\\/");
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * ファイルをコピーする
	 * @param srcPath コピー元のファイル
	 * @param dstPath コピー先のファイル
	 */
	public static boolean copyFile(String srcPath, String dstPath) {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(srcPath).getChannel();
			outChannel = new FileOutputStream(dstPath).getChannel();
			// Creates or overwrites dstPath. Returns false on any IOException.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				inChannel.close();
				outChannel.close();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * 要素指定で配列の要素番号を返す
	 * @param array 配列
	 * @param obj 要素
	 * @return 要素数。存在しなければnull
	 */
	public static Integer find(List<Object> array, Object obj) {
		// Compares with the element's equals and returns the first matching index, or null when
		// nothing matches.
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).equals(obj)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * スプリットの逆
	 * @param array 要素を持つ配列
	 * @param delim 結合用文字列
	 */
	public static String join(List<String> array, String delim) {
	    StringBuilder sb = new StringBuilder();
	    // Puts delim only between items. An empty list gives "".
	    boolean flag = false;
	    for (String item : array) { 
	        if (flag) {
	            sb.append(delim);
	        } else {
	            flag = true;
	        }
	        sb.append(item);
	    }
	    return sb.toString();
	}

	/**
	 * dip値をpx値に変換
	 * @param dip dip値
	 * @return px値
	 */
	public static int dip2px(float dip, Context ctx) {
		// Adding 0.5 before truncation rounds positive values. Example: density 1.5 and 3 dip give
		// 4.5 + 0.5, which is 5 px.
		return (int)(ctx.getResources().getDisplayMetrics().density * dip + 0.5);
	}

	/**
	 * px値をdip値に変換
	 * @param px px値
	 * @return dip値
	 */
	public static float px2dip(int px, Context ctx) {
		return px / ctx.getResources().getDisplayMetrics().density;
	}

	/**
	 * 遅延実行
	 * @param r 実行する処理
	 * @param delaymsec 遅延時間(msec)
	 */
	public static void delay(Runnable r, long delaymsec) {
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one.
		new Handler().postDelayed(r, delaymsec);
	}

	/**
	 * ウィンドウ（展開ウィンドウ）の大きさを取得
	 * @return ウィンドウの矩形データ
	 */
	public static Rect getWindowSize(android.app.Activity activity) {
		Rect outRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		return outRect;
	}

	/**
	 * ステータスバーの高さを取得
	 * @return ステータスバーの高さ
	 */
	public static float getStatusBarHeight(android.app.Activity activity) {
		Rect window = getWindowSize(activity);
		// Takes the top edge of the visible display frame as the status bar height.
		return window.top;
	}

	/**
	 * 任意のViewの表示エリアを取得する
	 * @return 表示エリアRect
	 */
	public static Rect getVisibleViewFrame(android.app.Activity activity, View view) {
		Rect window = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(window); 
		Rect offset = new Rect();
		view.getGlobalVisibleRect(offset);
		// Padding is removed, and the top is made relative to the visible frame rather than the
		// screen.
		Rect frame = new Rect(
				offset.left + view.getPaddingLeft(),
				offset.top + view.getPaddingTop() - window.top,
				offset.left + offset.width() - view.getPaddingRight(),
				offset.top + offset.height() - view.getPaddingBottom() - window.top);
		// When the view is clipped, the frame grows back to the full content size. If the left
		// edge is at 0 it grows leftward, otherwise rightward. Example: content 300, visible 200
		// at left 0 gives left -100.
		if (frame.width() < view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) {
			if (frame.left == 0) {
				frame.left -= (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) - frame.width();
			} else {
				frame.right += (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) - frame.width();
			}
		}
		if (frame.height() < view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) {
			if (frame.top == 0) {
				frame.top -= (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) - frame.height();
		} else {
				frame.bottom += (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) - frame.height();
		}
	}
		return frame;
	}

	/**
	 * ネットワークに接続しているか
	 * @param ctx Context
	 * @return true:接続されている
	 */
	public static boolean networkIsConnected(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			// With no active network the info is null, and the resulting exception is caught as
			// false.
			return nInfo.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * イメージをファイルに保存
	 * （ギャラリーに登録）
	 * @param ctx Context
	 * @param saveImage 保存する画像データ
	 * @param dirname 画像データを保存するフォルダ名
	 * @param filename 画像データのファイル名
	 * @param title タイトル
	 * @param fileType 画像のフォーマット
	 * @param mQuality クオリティ（0〜100）
	 * @return 成功 : true , 失敗 : false
	 * @throws SecurityException
	 */
	public static boolean saveBitmap(
			Context ctx,
			Bitmap saveImage,
			String dirname,
			String filename,
			String title,
			Bitmap.CompressFormat fileType,
			int mQuality) {
		boolean saveResult = false;
		// フォルダがなければ作成
		String mSavePath = "/" + dirname;

		// Relative to the external storage root. The mkdirs result is not checked, and existence
		// is tested again below.
		File mFolder = new File(Environment.getExternalStorageDirectory().getPath() + mSavePath);
		try {
			if (!mFolder.exists()) {
				// もしなければ
				mFolder.mkdirs();
			}
		} catch (SecurityException e) {
			// なんか怒られた
			e.printStackTrace();
			throw e;
		}

		if (mFolder.exists()) {
			// フォルダ指定
			String fileName = filename;
			// The extension and the gallery's MIME type follow fileType.
			String extension = (fileType == Bitmap.CompressFormat.PNG) ? "png" : (fileType == Bitmap.CompressFormat.JPEG) ? "jpg" : "webp";

			// ファイル名を生成
			if (fileName == null) {
				SimpleDateFormat mDataFormat = new SimpleDateFormat(
					"yyyyMMdd_HHmmss");
				Date mDate = new java.util.Date();
				fileName = mDataFormat.format(mDate) + "." + extension;
			}

			String mAttachName = mFolder.getAbsolutePath() + "/" + fileName;

			// 保存処理開始
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(mAttachName);
				// 指定フォーマットで保存
				boolean compressed = saveImage.compress(fileType, mQuality, fos);
				fos.flush();
				// Set once compress and the flush succeed.
				saveResult = compressed;

			} catch (IOException e) {
				// 何らかの原因で失敗
			} finally {
				// 開いたら閉じる
				try {
					fos.close();
				} catch (Exception e) {
				}
			}

			// 保存処理終わり
			if (saveResult) {
				// 成功したらライブラリに登録
				ContentValues values = new ContentValues();
				ContentResolver contentResolver = ctx.getContentResolver();

				values.put(MediaStore.Images.Media.MIME_TYPE, extension.equals("jpg") ? "image/jpeg" : "image/" + extension);
				values.put(MediaStore.Images.Media.TITLE, (title == null) ? fileName : title);
				// Points the media entry at the written file path.
				values.put("_data", mAttachName);

				contentResolver.insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		return saveResult;
	}

	/**
	 * ScaleTypeと角丸指定でリサイズ
	 * @param bitmap リサイズ元Bitmap
	 * @param width リサイズ後の横幅
	 * @param height リサイズ後の高さ
	 * @param scaleType 変換タイプ
	 * @param radius 角丸アールの大きさ
	 * @return リサイズ後Bitmap
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height, ScaleType scaleType, float radius) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, width, height);
		if (scaleType == ScaleType.ASPECT_FILL) {
			// The aspect ratios are compared as products, so integer division cannot truncate them.
			if (width * bitmap.getHeight() > bitmap.getWidth() * height) {
				int h = bitmap.getHeight() * width / bitmap.getWidth();
				dst = new Rect(0, -(h - height) / 2, width, (h - height) / 2 + height);
			} else {
				int w = bitmap.getWidth() * height / bitmap.getHeight();
				dst = new Rect(-(w - width) / 2, 0, (w - width) / 2 + width, height);
			}
		} else if (scaleType == ScaleType.SCALE_FIT) {
			dst = new Rect(0, 0, width, height);
		}

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The round rect is drawn first, then SRC_IN keeps the bitmap only where the rect covered.
		// Swapping the order would lose the mask.
		if (radius > 0) {
			canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 角丸画像を取得する
	 * @param bitmap 元画像
	 * @param radius 角丸アールの大きさ
	 * @return 変換後画像
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Rect rect = new Rect(0, 0, w, h);
		RectF rectF = new RectF(0f, 0f, w, h);
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		c.drawRoundRect(rectF, radius, radius, paint);
		// Same mask order as above: the shape is drawn first, then the bitmap is drawn with
		// SRC_IN.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * アセットフォルダから読み込む
	 * @param fileName ファイル名
	 * @param context Context
	 * @return アセットフォルダから読み込んだ画像
	 * @throws IOException
	 */
	public static final Bitmap getBitmapAsset(String fileName, Context context) throws IOException { 
		Bitmap bitmap = null;
		AssetManager assetManager = context.getAssets();
		BufferedInputStream bis = null;
		try {
		  bis = new BufferedInputStream(assetManager.open(fileName));
		  bitmap = BitmapFactory.decodeStream(bis);
		} finally {
		  try {
		    // If open threw, bis is null. The close failure is caught and printed, and the
		    // IOException from open still propagates.
		    bis.close();
		  } catch (Exception e) {
		      e.printStackTrace();
		  }
		}
		return bitmap;
	}

	/**
	 * ウインドウのビットマップ画像を取得
	 * （上ステータスバー部分を差し引いて）
	 */
	public static Bitmap getWindowBitmap(Activity activity) {
		Rect outRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// This holds the top offset of the visible frame, and that many rows are cut off the top.
		final int windowHeight = outRect.top;

		// 画像データ取得
		View centerView = activity.getWindow().getDecorView();
		centerView.setDrawingCacheEnabled(true);
		Bitmap cache = centerView.getDrawingCache();
		if (cache != null) {
			// The copy is made before the cache is disabled, because disabling it releases the
			// cache bitmap.
			cache = Bitmap.createBitmap(cache, 0, windowHeight, cache.getWidth(), cache.getHeight() - windowHeight);
		}

		centerView.setDrawingCacheEnabled(false);
		return cache;
	}

	/**
	 * Viewのビットマップ画像を取得
	 */
	public static Bitmap getBitmap(View view){
	  view.setDrawingCacheEnabled(true);

	  Bitmap cache = view.getDrawingCache();
	  if (cache == null) {
	    return null;
	  }

	  // Copied for the same reason, since the drawing cache is released on the next line.
	  Bitmap copy = Bitmap.createBitmap(cache);
	  view.setDrawingCacheEnabled(false);
	  return copy;
	}

	/** 
	 * バージョンを取得
	 * @param context コンテキスト
	 * @return バージョン情報
	 */
	public static String getVersionName(Context context){
		PackageManager pm = context.getPackageManager();
		// Returns "" when the package is not found, and getVersionCode below returns 0 in that
		// case.
		String version_name = "";
		try{
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version_name = packageInfo.versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return version_name;
	}

	/**
	 * ビルドバージョンを取得
	 * @param context コンテキスト
	 * @return ビルドバージョン情報
	 */
	public static int getVersionCode(Context context){
		PackageManager pm = context.getPackageManager();
		int version_code = 0;
		try{
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version_code = packageInfo.versionCode;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return version_code;
	}
}
