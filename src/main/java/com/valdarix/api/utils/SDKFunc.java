/*
 * Static helpers for the SDK with no shared state: each method works only on its arguments and on
 * the system services it gets from the Context it is given. They cover pulling a file name from a
 * URL, scaling bitmaps and banner sizes by a height from RequestUtil.changeDensity, checking
 * whether a given Activity is showing on an unlocked screen, finding resource ids by reflection on
 * the host package's R class, and URL encoding and decoding that default to UTF-8.
 */
package com.valdarix.api.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class SDKFunc
{
	/**
	 * @param url
	 * @return 返回urlfilename
	 *         url为空 或者不是文件 返回null,
	 */
	public static String getUrlFileName(String url)
	{
		// Stays null for a null url or for a last segment without a dot, so callers must
		// null-check the result.
		String filename=null;
		if (url==null)
		{
			Logger.LogD("", "getFileName url 为空");
		}
		else
		{
			String[] SplitUrl=url.split("/");
			filename=SplitUrl[SplitUrl.length-1];
			if (!filename.contains("."))
			{
				filename=null;
				Logger.LogD("", "getFileName url不是文件");
			}
		}
		return filename;
	}

	/**
	 * 按指定高度等比缩放图片。
	 * 
	 * @param context
	 *            用于dp换算
	 * @param oldbitmap
	 *            原图片
	 * @param setH
	 *            目标高度(dp)
	 * @return 缩放后的图片
	 */
	public static Bitmap resizeImage(Context context,Bitmap oldbitmap, int setH)
	{
		// 获得图片的宽高
		int width = oldbitmap.getWidth();
		// The ratio is the RequestUtil.changeDensity value for setH over the source height: if
		// that value is 100 and the source is 300x200, scalex is 0.5 and the result is 150x100.
		int height = oldbitmap.getHeight();
		
		// 计算缩放比例 = 目标高度 / 原高度
		float scalex = RequestUtil.changeDensity(context, setH)	/ (float) height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// One factor on both axes keeps the aspect ratio, and the filter flag in createBitmap
		// smooths the scaled pixels.
		matrix.postScale(scalex, scalex);
		// 得到新的图片
		Bitmap newbitmap = Bitmap.createBitmap(oldbitmap, 0, 0, width, height,
				matrix, true);
		return newbitmap;
	}

	/**
	 * 判断广告页面是都是在前台
	 * 
	 * @return
	 */
	public static boolean isForeground(Context ctx)
	{
		// True only when this app's process has foreground importance, the keyguard is not
		// restricting input, and the class name of ctx equals the class of the top activity in the
		// most recent task.
		if (ctx == null)
		{
			return false;
		}
		String activityname = ctx.getClass().getName();
		if (TextUtils.isEmpty(activityname))
		{
			return false;
		}
		ActivityManager activityManager =(ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A process is matched by name to the package. If none matches, the loop ends and false is
		// returned.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			if (appProcess.processName.equals(ctx.getPackageName()))
			{
				// 查看该activity是否是栈顶,只在栈顶的acivity才会真正调用acitivty的底层绘制函数
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						|| screenIsBlack(ctx))
				{
					
					return false;
				}
				else
				{
					// Only the most recent task is requested, and its top activity is the one
					// compared.
					List<ActivityManager.RunningTaskInfo> tasks = activityManager
							.getRunningTasks(1);
					if (tasks != null && tasks.size() > 0)
					{
						ComponentName topActivity = tasks.get(0).topActivity;
						if (activityname
								.equals(topActivity.getClassName()))
						{
							return true;
						}
						else
						{
							
							return false;
						}
					}
					else
					{
						
						return false;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * True while the keyguard restricts input, as on the lock screen. isForeground treats that
	 * case as not in the foreground.
	 */
	private static boolean screenIsBlack(Context ctx)
	{
		KeyguardManager km = (KeyguardManager) ctx
				.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}


	/**
	 * 按100dp高度计算banner尺寸，超出屏幕宽度时按屏幕宽度缩放
	 */
	public static AdSize getBannerSize(Context context, int width, int height)
	{
		// Targets the height changeDensity gives for 100, then shrinks if the width would pass the
		// screen. Example: 320x50 source, h 300, screen 1080: s is 6, 1920 > 1080, so s becomes
		// 3.375 and the size is 1080x168 after truncation.
		AdSize adSize = new AdSize();
		float s;
		// 获取屏幕宽高
		int dection_w = RequestUtil.getDeviceSceenWidth(context);
		RequestUtil.getDeviceSceenHeight(context);
		int h = RequestUtil.changeDensity(context, 100);
		s = (float) h / height;
		if (width * s > dection_w)
		{
			s = dection_w / (float) width;
		}

		adSize.width = (int) (width * s);
		adSize.height = (int) (height * s);
		return (adSize);
	}

	@SuppressWarnings("rawtypes")
	public static int getIdByName(Context context, String type, String name)
	{
		// -1 is returned when no nested class matches type, the field is missing, or reflection
		// throws.
		int id = -1;
		try
		{
			String clsName = context.getPackageName() + ".R";
			Class cls = Class.forName(clsName);
			Class[] classes = cls.getClasses();
			Class desireClass = null;
			for (int i = 0; i < classes.length; ++i)
			{
				// Nested class names look like "pkg.R$layout". The part after '$' is compared with
				// type, so type "layout" selects R$layout.
				if (classes[i].getName().split("\\$")[1].equals(type))
				{
					desireClass = classes[i];
					break;
				}
			}
			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.LogE("API", name + " is not exits");
		}
		return id;
	}

	/**
	 * 检测URl是否为null 或者为空字符串
	 * 
	 * @param ActionUrl
	 * @return
	 */
	static public boolean isUrl(String ActionUrl)
	{
		// Checks only for null or empty and does not validate the URL format.
		if (ActionUrl == null || ActionUrl.length() == 0)
		{
			return false;
		}
		return true;
	}

	public static void showToast(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * UrlEncode编码，默认采用UTF-8
	 * 
	 * @param paramStr
	 *            要编码的字符串
	 * @return 编码后的字符串
	 */
	public static String urlEncode(String paramStr) {
		return urlEncodeEx(paramStr, "UTF-8");
	}

	/**
	 * URLEncoder.Encode方法
	 * 
	 * @param paramStr
	 *            要编码的字符串
	 * @param enc
	 *            编码
	 * @return 编码后的字符串
	 */
	public static String urlEncodeEx(String paramStr, String enc) {
		// Null becomes "", and an unsupported encoding returns the input unchanged. With UTF-8, "a
		// b&c" becomes "a+b%26c".
		String temp = paramStr;
		if (paramStr == null) {
			temp = "";
		} else {
			try {
				temp = URLEncoder.encode(paramStr, enc);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * URLDecoder.decode 编码方式
	 * @param decode_string
	 * 			编码后的字符串
	 * @return
	 * 		解码后的字符串
	 */
	public static String urlDecode(String decode_string){
		return urlDecodeEx(decode_string, "UTF-8");
	}

	/**
	 * URLDecoder.decode 编码方式
	 * @param decode_string
	 * 			编码后的字符串
	 * @param enc
	 * 			解码方式
	 * @return
	 * 		解码后的字符串
	 */
	public static String urlDecodeEx(String decode_string,String enc){
		// Only UnsupportedEncodingException is caught, and it returns the input as is. Malformed
		// escapes such as "%zz" make URLDecoder throw IllegalArgumentException, which reaches the
		// caller.
		try {
			decode_string = URLDecoder.decode(decode_string, enc);
		} catch (UnsupportedEncodingException e) {
		}
		return decode_string;
	}
}
