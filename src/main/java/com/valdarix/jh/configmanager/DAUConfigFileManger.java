/*
 * Picks the ad-zone config JSON to load and keeps the downloaded copy on disk. getConfigContant
 * prefers the file in the app's files directory, but only when its MD5 matches the value saved by
 * the last modifyNetConfig call; otherwise it reads that same path after copying the asset there
 * if needed. Whatever it picks is replaced by the bundled asset text when the two carry different
 * appIds. New network data is written to a temp file, swapped in over the old file (kept as a
 * backup), and then its MD5 is stored in shared preferences.
 */
package com.valdarix.jh.configmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;
import com.google.gson.Gson;

import gson.config.bean.local.AdzConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class DAUConfigFileManger {
	/**
	 * Same name is used for the bundled asset and for the stored copy in the files directory,
	 * which may hold either network data or an asset copy.
	 */
	public static final String ADZ_CONFIG_FILE = "AdzConfig.json";
	public static final String ADZ_CONFIG_FILE_TEMP = "AdzConfigtemp.json";
	public static final String ADZ_CONFIG_FILE_BK = "AdzConfigbk.json";
	/**
	 * Shared-preference key for the MD5 of the file last installed by modifyNetConfig.
	 */
	private static final String ADZ_CONFIG_FILE_MD5KEY = "ADZ_CONFIG_FILE_MD5";
	
	private static DAUConfigFileManger instance = null;
	private DAUConfigFileManger () {
		
	}
	
	/**
	 * Created lazily, with a second null check under the class lock so concurrent first calls
	 * build one instance.
	 */
	public static DAUConfigFileManger getInstance() {
		if (instance == null) {
			synchronized (DAUConfigFileManger.class) {
				if (instance == null) {
					instance = new DAUConfigFileManger();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 从Asset中读取配置
	 * @param context
	 * @param file
	 * @return
	 */
	private String readAssest(Context context, String file) {
		String line = null;
		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader bfr = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));
			while ((line = bfr.readLine()) != null) {
				// Lines are joined with no separator; on an I/O error the text read so far,
				// possibly empty, is returned.
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			DAULogger.LogDForConfig("Exception msg : " + e.getMessage());
		}
		return builder.toString();
	}
	
	private String getAppid(String config){
		if (config == null || config.length() == 0) {
			return null;
		}
		AdzConfig adzConfig = null;

		try {
			adzConfig = new Gson().fromJson(config, AdzConfig.class);
		} catch (Exception e) {
			DAULogger.LogDForConfig("Exception e : " + config);
		}
		
		DAULogger.LogDForConfig("getAppid adzConfig : " + adzConfig);
		
		// Unparsable JSON and a config without an appId both yield null.
		if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
			return null;
		}
		DAULogger.LogDForConfig("getAppid appid : " + adzConfig.getAppId());
		return adzConfig.getAppId();
	}

	/**
	 * 读取配置.
	 *  
	 *  首先看下是否有下载的网络配置文件，有，则拿网络的配置，没有，拿assets下的配置
	 *  
	 * @param context
	 * @return
	 */
	public String getConfigContant (Context context) {
		String data = null;
		// The stored file is trusted only if it exists and its MD5 equals the saved one; otherwise
		// readAssestConfig reads the asset copy in the files directory.
		if (existNetConfig(context) && configFileMd5IsEqual(context)) {
			File file = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
			data = readConfigContant(file);
		} else {
			data = readAssestConfig(context, ADZ_CONFIG_FILE);
		}
		DAULogger.LogDForConfig("getConfigContant data : " + data);
		String assetData = readAssest(context, ADZ_CONFIG_FILE);
		DAULogger.LogDForConfig("getConfigContant assetData : " + assetData);
		// If the bundled asset and the chosen data disagree on appId, the asset wins; e.g. asset
		// appId "A" and stored appId "B" returns the asset text, while two null appIds count as
		// equal and keep data.
		if (!TextUtils.equals(getAppid(assetData), getAppid(data))) {
			data = assetData;
		}
		return data;
	}
	
	
	/**
	 * 存在网络配置
	 * @param context
	 * @return
	 */
	public boolean existNetConfig (Context context) {
		File inFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
		return inFile.exists();
	}

	/**
	 * 修改存储的网络配置
	 * @param context
	 * @param data
	 * @return
	 */
	public boolean modifyNetConfig (Context context, String data) {
		File inFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
		File tmpFile = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);
		// Writing to a temp file first means a failed write leaves the current config untouched.
		boolean ret = writeConfigContant(context, tmpFile, data);
		if (ret) {
			// The current file is moved to the backup name so the temp file can take its name.
			inFile.renameTo(new File(context.getFilesDir(), ADZ_CONFIG_FILE_BK));
			tmpFile.renameTo(inFile);
			// Saving the new file's MD5 is what lets configFileMd5IsEqual, and so
			// getConfigContant, accept this file later.
			saveConfigMd5(context, inFile.getAbsolutePath());
			
			return true;
		} else {
			DAULogger.LogE("写入失败");
			return false;
		}
	}
	
	/**
	 * 配置写入操作
	 * @param context
	 * @param newfile 
	 * @param data new configration
	 */
	public boolean writeConfigContant(Context context, File newfile,String data) {
		// Null data is reported as success without writing anything.
		if (data == null) {
			return true;
		}
		
		try {
			// The file is opened in append mode and the data is followed by a line break.
			BufferedWriter bfw = new BufferedWriter(new FileWriter(newfile, true));
			bfw.write(data);
			bfw.newLine();
			
			bfw.flush();
			bfw.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 读取文中配置
	 * @param file
	 * @return data
	 */
	private String readConfigContant(File file) {
		String data = null;
		BufferedReader bfr = null; 
		
		try {
			bfr = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			StringBuffer sb = new StringBuffer();
			String s;
			while ((s = bfr.readLine()) != null) {
				// Each line is trimmed and the lines are concatenated; if opening or reading
				// fails, null is returned.
				s = s.trim();
				s= s.replaceAll("\r|\n", "");//过滤缩份和换行
				sb.append(s);
			}
			bfr.close();
			data = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			DAULogger.LogDForConfig("readConfigContant msg : " + e.getMessage());
		}
		return data;
	}
	
	private String readAssestConfig(Context context, String fileName) {
		File outFile = new File(context.getFilesDir(), fileName);
		DAULogger.LogDForConfig("readAssestConfig outFile.exists():" + outFile.exists());
        // The asset is copied only when no file exists at that path, so later calls read the copy
        // already in the files directory.
        if (!outFile.exists()) {
			copyAssets(context, fileName, outFile);
		}
        String data = readConfigContant(outFile);
        return data;
	}

	/**
	 * 拷贝资源
	 * @param context
	 * @param filename file
	 * @return
	 */
	private boolean copyAssets(Context context, String filename, File outFile) {
		AssetManager assetManager = context.getAssets();

		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(filename);
            out = new FileOutputStream(outFile);
			// Copies in 1 KB chunks until read returns -1; an IOException logs the name and
			// returns false.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			DAULogger.LogDForConfig(String.format("%s:Copy失败",filename));
			return false;
		}
	}


	/**
	 *
	 * @param context
	 * @return 配置文件是否有效
	 */
	public boolean configFileMd5IsEqual(Context context) {
		String filePath = context.getFilesDir().getAbsolutePath() + File.separator + ADZ_CONFIG_FILE;
		String fileMd5 = null;
		boolean ret = false;
		try {
			// Hashing a missing or unreadable file leaves fileMd5 null, which makes the check
			// fail.
			fileMd5 = EncryptUtil.getFileMD5String(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String oldFileMd5 = ClassUtil.getSharePrefParamValue(context, ADZ_CONFIG_FILE_MD5KEY, null);

		// Both hashes must be present and equal; with no saved MD5 the result is always false.
		if (fileMd5 != null && oldFileMd5 != null && fileMd5.equals(oldFileMd5)) {
			ret = true;
		}
		return ret;

	}

	/**
	 * 保存配置文件的md5
	 * @return
	 */
	public boolean saveConfigMd5(Context context, String filePath) {
		boolean ret = false;
		try {
			// 去读配置文件md5
			String md5 = EncryptUtil.getFileMD5String(filePath);
			ClassUtil.setSharePrefParamValue(context, ADZ_CONFIG_FILE_MD5KEY, md5);
			ret = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
