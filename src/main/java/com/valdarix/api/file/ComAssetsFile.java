/*
 * Keeps app resources in a local directory, seeding them from the APK assets. initZipFile unpacks
 * paired English and Chinese zip assets through ComZipFile and saves how many succeeded in shared
 * preferences, so later calls skip the work until that marker is cleared. readFileContent compares
 * the current local root with the one saved last time; on a change it clears the marker and saves
 * the new root, so the next initZipFile unpacks again. Text files are copied from assets on their
 * first read and can be replaced with writeFileContent.
 */
package com.valdarix.api.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.valdarix.api.utils.FileUtils;
import com.valdarix.api.utils.Logger;
import com.valdarix.common.UserApp;
import com.valdarix.jh.utils.ClassUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Android 本地存储与读取文件Util
 */
public class ComAssetsFile {
    private static final String TAG = "ComAssetsFile";
    /**
     * assets加载zip文件数量
     */
    private static final String KEY_ASSETS_ZIP = "key_assets_zip";
    /**
     * 记录的备份文件根路径, 根路径改变时重新加载zip
     */
    private static final String KEY_ROOT_PATH = "key_root_path";
    private static String BANNER = "banner";
    private static String INSERT = "insert";
    private static String SPLASH = "splash";
    private static String FEED = "feed";
    // 已成功解压的zip数量
    private static int loadZipCount = 0;
    // 资源文件后缀
    public static String _EN = "_en";
    public static String _ZH = "_zh";
    public static String _ZIP = ".zip";

    private static void setRootPath(String value) {
        ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_ROOT_PATH, value);
    }


    private static String getRootPath() {
        return ClassUtil.getSharePrefParamValue(UserApp.curApp(), KEY_ROOT_PATH, null);
    }

    /**
     * 只保留最新版本的备份资源
     */
    public static void deleteOldSource() {
        // Recursively deletes the whole local root through ComZipFile.deleteFile; any exception is
        // only logged, so callers never see one.
        try {
            String rootPath = FileUtils.getLocatDirPath();
            File DiretoryFile = new File(rootPath);
            ComZipFile.deleteFile(DiretoryFile);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD(TAG, "deleteOldSource e : " + e);
        }
    }


    /**
     * 使用IO流读取本地目录中文件, 不存在时先从assets复制
     * <p/>
     * fileName 文件名
     * return 文件内容
     */
    public static String readFileContent(Context context, String fileName) throws IOException {
        String rootPath = FileUtils.getLocatDirPath();
        String rootPathMem = getRootPath();
        // 备份路径有改变, 重置zip标记加载
        if (!TextUtils.equals(rootPath, rootPathMem)) {
            setZipFileExists(null);
            // Saving the new root makes the reset happen once per change: a switch from root A to
            // B resets once, and later reads under B leave the marker alone.
            setRootPath(rootPath);
        }
        String filePath = rootPath + File.separator + fileName;
        File file = new File(filePath);
        Logger.LogD(TAG, "readFileContent file: " + file);
        Logger.LogD(TAG, "readFileContent file.exists(): " + file.exists());
        // Only a missing local copy is seeded from assets, so a file already replaced by
        // writeFileContent is read as it is. If the asset cannot be opened, no file is created and
        // the FileInputStream below throws FileNotFoundException.
        if (!file.exists()) {
            copyAssets(context, fileName, file);
        }
        BufferedReader read = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        StringBuffer strBuffer = new StringBuffer();
        String str = null;
        // readLine strips line breaks and the lines are appended with no separator, so content
        // a\nb is returned as ab.
        while ((str = read.readLine()) != null) {
            strBuffer.append(str);
        }
        Logger.LogD(TAG, "readFileContent strBuffer: " + strBuffer);
        return strBuffer.toString();
    }


    /**
     * 复制assets文件到本地路径
     *
     * @param assetsFileName
     * @param filePath
     * @return
     */
    private static boolean copyAssets(Context context, String assetsFileName, File filePath) {
        // Returns true only after the whole asset is copied; an IOException is logged and gives
        // false, and readFileContent ignores this result.
        boolean success = false;
        AssetManager assetMgr = context.getAssets();
        try {
            InputStream bis = assetMgr.open(assetsFileName);
            OutputStream fos = new FileOutputStream(filePath);

            int read = -1;
            byte[] buffer = new byte[1024];
            while ((read = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }

            bis.close();
            fos.flush();
            fos.close();
            success = true;
        } catch (IOException e) {
            Logger.LogD(TAG, "copyAssets e: " + e.getMessage());
        }
        return success;
    }

    /**
     * 写入本地目录
     *
     * @param content
     */
    public static boolean writeFileContent(String fileName, String content) throws IOException {
        File file = new File(FileUtils.getLocatDirPath() + File.separator + fileName);
        Logger.LogD(TAG, "writeFileContent file.exists(): " + file.exists());
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opening without append truncates the file, so the previous content is replaced; the
        // method returns true or throws.
        FileOutputStream outputStream = new FileOutputStream(file);
        OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream, "UTF-8");
        outputWriter.write(content);
        outputWriter.flush();
        outputWriter.close();
        outputStream.close();
        return true;
    }

    // 初始化加载zip文件
    public static void initZipFile(Context mContext) {
        // Any non-empty stored value counts as done, even "0" when nothing was unpacked, so the
        // zips are unpacked again only after setZipFileExists(null).
        String zipFileExists = ClassUtil.getSharePrefParamValue(UserApp.curApp(), KEY_ASSETS_ZIP, null);
        Logger.LogD(TAG, "initLocalImg loadNum : " + zipFileExists);
        if (TextUtils.isEmpty(zipFileExists)) {
            // Each asset maps to its own folder name, e.g. banner_en.zip unpacks into ban_en under
            // the save directories.
            loadLocalImg(mContext, BANNER + _EN + _ZIP, "ban" + _EN);
            loadLocalImg(mContext, BANNER + _ZH + _ZIP, "ban" + _ZH);

            loadLocalImg(mContext, INSERT + _EN + _ZIP, "itst" + _EN);
            loadLocalImg(mContext, INSERT + _ZH + _ZIP, "itst" + _ZH);

            loadLocalImg(mContext, SPLASH + _EN + _ZIP, "splash" + _EN);
            loadLocalImg(mContext, SPLASH + _ZH + _ZIP, "splash" + _ZH);

            loadLocalImg(mContext, FEED + _EN + _ZIP, "feeds" + _EN);
            loadLocalImg(mContext, FEED + _ZH + _ZIP, "feeds" + _ZH);

            Logger.LogD(TAG, "initLocalImg loadZipCount : " + loadZipCount);
            // loadZipCount is a static counter that is not reset here, so it adds up across every
            // unpack pass in the process.
            setZipFileExists(String.valueOf(loadZipCount));
        }
    }

    public static void setZipFileExists(String loadNum) {
        ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_ASSETS_ZIP, loadNum);
    }


    private static void loadLocalImg(Context mContext, String assetsName, String savePath) {
        InputStream is = null;
        try {
            is = mContext.getAssets().open(assetsName);
        } catch (IOException e) {
            Logger.LogD(TAG, "loadLocalImg error 1 : " + e.getMessage());
        }
        if (null == is) {
            // 当前语言的资源不存在时, 尝试另一种语言的资源
            String replaceName = assetsName;
            // Example: if insert_en.zip is missing, insert_zh.zip is tried; a name with neither
            // suffix is retried unchanged, and if both fail nothing is unpacked.
            if (assetsName.contains(_EN)) {
                replaceName = assetsName.replaceAll(_EN, _ZH);
            } else if (assetsName.contains(_ZH)) {
                replaceName = assetsName.replaceAll(_ZH, _EN);
            }
            try {
                is = mContext.getAssets().open(replaceName);
            } catch (Exception e) {
                Logger.LogD(TAG, "loadLocalImg error 2 : " + e.getMessage());
            }
        }
        if (null != is) {
            // isRead false selects the save directories rather than the backup ones, and only a
            // successful unpack raises the counter.
            boolean success = ComZipFile.unPackZipFile(savePath, false, is);
            if (success) {
                loadZipCount++;
            }
        }
    }
}
