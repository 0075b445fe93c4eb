/*
 * Manages files under a root folder on external storage: it creates that root and its cache
 * subfolder, builds target paths for downloaded APKs and cached icons, stores per-user chat
 * history as a JSON array in a text file, and saves decoded images as PNG. The root is one static
 * field set at class load and set again by the path getters while still null, so callers need no
 * setup call. Reading chat history keeps at most the newest 30 entries and, once the file reaches
 * 1 MiB, writes that trimmed list back. Many failures are logged and returned as null, false or an
 * empty list instead of thrown.
 */
package com.obmebex.sdkall.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obmebex.sdkall.sdk.entity.AppInfo;
import com.obmebex.sdkall.sdk.entity.ChatMessage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
    private static final String CLASS_NAME = "FileUtils";

    /**
     * Name of the root folder created directly under the external storage directory.
     */
    public static final String DOWNLOAD_DIR = "xxwan";
    /**
     * Subfolder of the root, used for cached icons and, through createSDCardDir, for per-package
     * chat files.
     */
    public static final String CACHE_DIR = "cache";
    /**
     * Shared root directory; null while external storage is unmounted, which is why the getters
     * that need it call initDirectory again first.
     */
    private static File mRootDir;

    static {
        // Runs once when the class loads. If storage is not mounted then, mRootDir stays null, so
        // the getters call initDirectory again before using it.
        initDirectory();
    }

    private FileUtils() {
    }

    /**
     * Points mRootDir at <external storage>/xxwan and creates it and its cache subfolder when
     * absent; returns early, leaving mRootDir unchanged, when storage is unmounted.
     */
    public static void initDirectory() {

        Logger.d(CLASS_NAME, "init director");
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            Logger.d(CLASS_NAME, "sdcard not mounted---------------");
            Log.d("wy", "sdcard not mounted -----------");
            return;
        }
        mRootDir = new File(Environment.getExternalStorageDirectory(),
                DOWNLOAD_DIR);

        // mkdir is tried only when the path is missing or is a plain file; a plain file in the way
        // makes mkdir fail, which logs and skips creating the cache folder.
        if ((!mRootDir.exists() || mRootDir.isFile()) && !mRootDir.mkdir()) {
            Logger.d(CLASS_NAME, "创建xxwan目录失败");
            return;
        }

        File cacheDir = new File(mRootDir, CACHE_DIR);
        if ((!cacheDir.exists() || cacheDir.isFile()) && !cacheDir.mkdir()) {

            Logger.d(CLASS_NAME, "创建cache目录失败");
        }
    }

    public static void toastNoMounted() {
    }

    /***
     * @description 获取要保存的APK的File
     *
     * @param packageName 包名，将做路径目录
     *
     * @param downLoadUrl 真实的下载路径
     *
     */
    public static File getSavedApkFile(String packageName, String downLoadUrl) {
        if (TextUtils.isEmpty(downLoadUrl) || TextUtils.isEmpty(packageName)
                || !downLoadUrl.endsWith(".apk")) {
            return null;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return null;
        }
        if (mRootDir == null) {
            initDirectory();
            if (mRootDir == null) {
                return null;
            }
        }
        File packageFile = new File(mRootDir, packageName);
        if ((!packageFile.exists() || packageFile.isFile())
                && !packageFile.mkdir()) {
            Logger.d(CLASS_NAME, "创建apk目录失败------------" + packageName + "|");

            return null;
        }
        String names[] = downLoadUrl.split("/");
        if (names == null || names.length == 0) {
            return null;
        }
        String name = names[names.length - 1];
        name = name.trim();
        return new File(packageFile, name);
    }

    /**
     * Null gives false; true only for an existing regular file whose name ends in .apk.
     */
    public static boolean isApkFileExists(File fileSaved) {
        if (fileSaved == null) {
            return false;
        }
        if (fileSaved.exists() && fileSaved.isFile()
                && fileSaved.getName().endsWith(".apk")) {
            return true;
        }
        return false;
    }

    /**
     * Can still return null when storage is unmounted at the time of the call.
     */
    public static File getRootDir() {
        if (mRootDir == null) {
            initDirectory();
        }
        return mRootDir;
    }

    public static File getCollectionPictureFile(String iconPath) {
        File iconCacheFile = null;
        // Maps an icon URL to <root>/cache/<last path segment>, creating the cache folder if
        // needed; returns null when unmounted, when iconPath is null or when the folder can't be
        // made.
        if (!isMounted() || iconPath == null) {
            return iconCacheFile;
        }

        if (mRootDir == null) {
            initDirectory();
            if (mRootDir == null) {
                return null;
            }
        }
        File packageFile = new File(mRootDir, CACHE_DIR);
        if ((!packageFile.exists() || packageFile.isFile())
                && !packageFile.mkdir()) {
            return null;
        }
        String names[] = iconPath.split("/");
        if (names == null || names.length == 0) {
            return iconCacheFile;
        }
        String name = names[names.length - 1];
        iconCacheFile = new File(packageFile, name);
        return iconCacheFile;
    }

    /**
     * Compares against MEDIA_MOUNTED exactly, so read-only storage counts as not mounted.
     */
    public static boolean isMounted() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return false;

        }
        return true;
    }

    public static boolean isExistFile(File file) {
        return file.exists();
    }

    public static String createSDCardDir(String userId, Activity mGame) {
        // Uses <storage>/xxwan/cache/<package> when mounted and /data/data/<package> otherwise,
        // then returns the path of <userId>.txt inside it; userId 42 in com.game gives
        // .../xxwan/cache/com.game/42.txt. Returns null if the folder is still not a directory
        // after mkdirs.
        String pakName = mGame.getPackageName();
        String DefaultDir = "/data/data/" + pakName;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            DefaultDir = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + DOWNLOAD_DIR + File.separator
                    + CACHE_DIR + File.separator + pakName;
        }
        File dirFile = new File(DefaultDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String filePath = null;
        if (dirFile.isDirectory()) {
            filePath = createFile(DefaultDir, userId);
        }
        return filePath;
    }

    public static String createFile(String dir, String content) {
        // The path is returned whether or not createNewFile succeeded; an existing file is left
        // untouched, so earlier history survives.
        String desPath = dir + File.separator + content + ".txt";
        File desFile = new File(desPath);
        if (!desFile.exists()) {
            try {
                desFile.createNewFile();
            } catch (IOException e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return desPath;
    }

    //写json格式数据
    public static void writeToFile(ChatMessage chatMessage, String filePath) {
        // FileOutputStream without append truncates the file, so afterwards it holds a one-element
        // array with only this message.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            String content = getTextFromJson(chatMessage);
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public static void writeToFile(List<ChatMessage> list, String filePath) {
        // Replaces the whole file with the list's JSON; readFromFile relies on this to rewrite
        // trimmed history.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            String content = getTextFromJson(list);
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (FileNotFoundException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always produces a one-element array; if a put fails, the partly filled object is still
     * added.
     */
    public static String getTextFromJson(ChatMessage chatMessage) {
        JSONArray jArray = new JSONArray();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("direction", chatMessage.getDirection());
            jobj.put("userName", chatMessage.getUserName());
            jobj.put("time", chatMessage.getTime());
            jobj.put("content", chatMessage.getContent());
            jobj.put("flag", chatMessage.getFlag());
        } catch (JSONException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }
        jArray.put(jobj);
        return jArray.toString();
    }

    /**
     * Each message becomes an object with the keys direction, userName, time, content and flag, in
     * list order, which readFromFile reads back; an entry whose put throws is left out.
     */
    public static String getTextFromJson(List<ChatMessage> list) {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            ChatMessage cm = list.get(i);
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("direction", cm.getDirection());
                jobj.put("userName", cm.getUserName());
                jobj.put("time", cm.getTime());
                jobj.put("content", cm.getContent());
                jobj.put("flag", cm.getFlag());
                jArray.put(jobj);
            } catch (JSONException e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return jArray.toString();
    }

    /**
     * @description 获取文件内容
     */
    public static List<ChatMessage> readFromFile(int userId, String filePath, Activity context) {
        // A null, missing or non-file path returns an empty list, and empty or unparseable content
        // is treated as an empty array.
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        if (filePath == null) {
            return list;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return list;
        }
        // The whole file is buffered in 1 KiB reads and decoded as UTF-8 before parsing.
        byte[] buffer = new byte[1024];
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            int len = 0;
            fis = new FileInputStream(filePath);
            baos = new ByteArrayOutputStream();
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] baosByte = baos.toByteArray();
            String json = new String(baosByte, StandardCharsets.UTF_8);
            JSONArray ja;
            if (TextUtils.isEmpty(json)) {
                ja = new JSONArray();
            } else {
                try {
                    ja = new JSONArray(json);
                } catch (JSONException e) {
                    if (Logger.DEBUG) {
                        e.printStackTrace();
                    }
                    ja = new JSONArray();
                }
            }

            int size = ja.length();
            // Above 30 entries only the tail is kept, in file order: with size 40 the entries
            // added are indices 10 through 39.
            if (size > 30) {
                for (int i = 30; i >= 0; i--) {
                    JSONObject jo;
                    try {
                        jo = ja.getJSONObject(size - i);
                        ChatMessage cm = new ChatMessage();
                        // An entry missing any of the five keys throws and is skipped, so the list
                        // can be shorter than the array.
                        cm.setDirection(jo.getInt("direction"));
                        cm.setUserName(jo.getString("userName"));
                        cm.setTime(jo.getString("time"));
                        cm.setContent(jo.getString("content"));
                        cm.setFlag(jo.getInt("flag"));
                        list.add(cm);
                    } catch (JSONException e) {
                        if (Logger.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    JSONObject jo;
                    try {
                        jo = ja.getJSONObject(i);
                        ChatMessage cm = new ChatMessage();
                        cm.setDirection(jo.getInt("direction"));
                        cm.setUserName(jo.getString("userName"));
                        cm.setTime(jo.getString("time"));
                        cm.setContent(jo.getString("content"));
                        cm.setFlag(jo.getInt("flag"));
                        list.add(cm);
                    } catch (JSONException e) {
                        if (Logger.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Runs after parsing so that, once ifCreateNewFile has deleted an oversized file, the
            // trimmed list is what gets written back.
            if (ifCreateNewFile(userId, file, context)) {
                writeToFile(list, filePath);
            }

        } catch (FileNotFoundException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            try {

                // Closing a ByteArrayOutputStream has no effect; the file stream close releases
                // the file handle.
                if (baos != null) baos.close();

                if (fis != null) fis.close();
            } catch (IOException e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * At 1 MiB (1,048,576 bytes) or more, deletes the file, recreates an empty <userId>.txt
     * through createSDCardDir and returns whether the delete succeeded; smaller files are left
     * alone and give false.
     */
    public static boolean ifCreateNewFile(int userId, File file, Activity context) {
        long fileSize = file.length();
        if (fileSize >= 1024 * 1024L) {
            boolean deleteResult = file.delete();
            createSDCardDir(String.valueOf(userId), context);
            return deleteResult;
        }
        return false;
    }

    public static File getIconSavedFile(int userId, String iconPath) {
        File iconCacheFile = null;
        if (!isMounted() || iconPath == null) {
            return iconCacheFile;
        }

        if (mRootDir == null) {
            initDirectory();
            if (mRootDir == null) {
                return null;
            }
        }
        File packageFile = new File(mRootDir, CACHE_DIR);

        String name = "_" + userId + "_" + iconPath.substring(iconPath.lastIndexOf("/") + 1);
        iconCacheFile = new File(packageFile, name);
        return iconCacheFile;
    }

    /***
     * @description 获取要保存的APK的File
     *
     * @param info 应用信息，其包名将做路径目录
     *
     * @param downLoadUrl 真实的下载路径
     *
     */
    public static File getSavedApkFile(AppInfo info, String downLoadUrl) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return null;
        }
        if (mRootDir == null) {
            initDirectory();
            if (mRootDir == null) {
                return null;
            }
        }
        if (info == null || downLoadUrl == null) {
            return null;
        }
        // APKs go in a folder named after the package, created if missing; a plain file of that
        // name makes mkdir fail and returns null.
        File packageFile = new File(mRootDir, info.packageName);
        if ((!packageFile.exists() || packageFile.isFile())
                && !packageFile.mkdir()) {
            return null;
        }
        String names[] = downLoadUrl.split("/");
        if (names == null || names.length == 0) {
            return null;
        }
        String name = names[names.length - 1];
        // The download name's extension is replaced. "…/game.apk" with package com.x and
        // versionCode 3 gives com.x_3_game.apk.
        // A name with no extension, "…/download", is kept whole.
        int dot = name.lastIndexOf(".");
        name = dot < 0 ? name : name.substring(0, dot);
        String targetName = info.packageName + "_" + info.versionCode + "_" + name + ".apk";
        return new File(packageFile, targetName);
    }

    /**
     * Reads to end of stream in 1 KiB chunks and then closes the input, so the caller can't reuse
     * it after a successful read.
     */
    public byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();

    }

    public void saveFile(Bitmap bm, File fileTarget) throws IOException {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileTarget))) {
            // Always encodes as PNG, which is lossless, so the quality value 80 does not change
            // the output.
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
        }
    }

    public void saveFile(InputStream stream, File fileSaved) {
        byte[] data;
        Bitmap bm;
        try {
            // Decodes the whole stream into a Bitmap and re-encodes it as PNG at fileSaved; any
            // exception is printed regardless of Logger.DEBUG and not rethrown, so the caller gets
            // no failure signal, unlike the Bitmap overload.
            data = readStream(stream);
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            saveFile(bm, fileSaved);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
