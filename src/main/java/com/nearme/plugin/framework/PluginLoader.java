/*
 * Installs a plugin package into app storage from either a file bundled under the nearme assets
 * folder or a previously downloaded update file, whichever carries the higher version.
 * installPlugin chooses the source. copyAndInstallAsset stages an asset into a temp path.
 * replacePluginFile moves the chosen file into its versioned install path, records the version in
 * preferences and a cache, then calls extractLibs to unpack native libraries for the device ABI.
 * The synchronized static methods share the class lock, so installs never overlap, and nested
 * calls re-enter that lock. Integer.MIN_VALUE stands for "no version" throughout.
 */
package com.nearme.plugin.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.messages.MessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressLint("NewApi")
public final class PluginLoader {

    /**
     * Copies the asset nearme/fileName to the temp path for version, then promotes it into the
     * install path through replacePluginFile. Returns true when the copy succeeded even if
     * promotion was skipped, and false on any IOException.
     */
    public static synchronized boolean copyAndInstallAsset(Context context, String fileName, String packageName, int curVersion, int version) {
        boolean result = false;
        InputStream is = null;
        try {
            is = context.getAssets().open("nearme" + File.separator + fileName);
            String targetPath = PathUtils.getPluginTempPath(context, packageName, version);
            // Clears any leftover temp file for this version first, so copyFile writes a fresh
            // file rather than appending to or colliding with stale data.
            FileUtil.safelyDeleteFile(targetPath);
            result = FileUtil.copyFile(is, targetPath);
            if (result) {
                String curPath = PathUtils.getPluginInstallPath(context, packageName, curVersion);
                // Promotes when nothing is installed yet, or when isNewerVersion is false. That
                // happens when the staged file's version code is higher than the installed one, or
                // either code could not be read (-1).
                if (Integer.MIN_VALUE == curVersion || !isNewerVersion(context, curPath, targetPath)) {
                    result = replacePluginFile(context,PathUtils.getPluginInstallPath(context, packageName, version), targetPath, packageName, version);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 0 when nothing was installed or installation failed, and 2 after a successful
     * install. The value 1 only marks success inside the method and is turned into 2 before
     * returning.
     */
    public static synchronized int installPlugin(Context context, String packageName, String sourceFileName) {
        long start = System.currentTimeMillis();
        Pattern pattern = PathUtils.createPluginPattern(packageName);
        int result = 0;

        String[] plugins = null;
        if (!TextUtils.isEmpty(sourceFileName)) {
            try {
                // Opening the asset only probes that the named file exists. If the open throws,
                // plugins stays null and the whole nearme directory is listed instead.
                context.getAssets().open("nearme" + File.separator + sourceFileName).close();
                plugins = new String[]{
                        sourceFileName
                };
            } catch (IOException e) {
            }
        }
        if (plugins == null) {
            try {
                plugins = context.getAssets().list("nearme");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int assertVersion = Integer.MIN_VALUE;
        String assertFileName = null;
        String versionStr = null;
        if (null != plugins) {
            // The first file name matching the package pattern wins. Group 0 is the whole name,
            // and group 2 is the version digits that parseInt reads below.
            for (String fileName : plugins) {
                Matcher matcher = pattern.matcher(fileName);
                if (matcher.matches()) {
                    assertFileName = matcher.group(0);
                    versionStr = matcher.group(2);
                    break;
                }
            }
        }

        int curVersion = PluginFrameworkVersionSpUtils.getInstance(context).getVersion(packageName);
        if (versionStr != null) {
            assertVersion = Integer.parseInt(versionStr);
        } else {
            // With no matching asset and no recorded version there is nothing to install or fall
            // back to, so this fails with a RuntimeException.
            if (curVersion == Integer.MIN_VALUE) {
                throw new RuntimeException("请检查 apk assets/nearme目录下是否正确放置了oppo_game_service_xxx.so包。");
            }
        }

        // The update version is read straight from the shared preferences under
        // "update_version_of_" plus the package name, defaulting to MIN_VALUE when no update was
        // recorded.
        int updateVersion = PluginFrameworkVersionSpUtils.getInstance(context).sharedPreferences.getInt("update_version_of_" + packageName, Integer.MIN_VALUE);
        String updatePath = PathUtils.getPluginUpdatePath(context, packageName, updateVersion);
        // An update whose file is gone is treated as absent. An empty path leaves updateVersion
        // unchanged.
        if (!TextUtils.isEmpty(updatePath) && !new File(updatePath).exists()) {
            updateVersion = Integer.MIN_VALUE;
        }
        // Example: curVersion 5, assertVersion 7, updateVersion 6 installs from the asset, since 7
        // >= 6. With updateVersion 8 and its file present, the update is used instead. Ties go to
        // the asset.
        if (updateVersion > curVersion || assertVersion > curVersion) {
            if (assertVersion >= updateVersion) {
                LogUtils.log("PluginLoader", "installPlugin from assert curVersion = " + curVersion + " assertVersion = " + assertVersion);
                if (TextUtils.isEmpty(assertFileName)) {
                    throw new RuntimeException("请检查 apk assets/nearme目录下是否正确放置了oppo_game_service_xxx.so包。");
                }
                if (copyAndInstallAsset(context,assertFileName, packageName, curVersion, assertVersion)) {
                    result = 1;
                }
            } else {
                LogUtils.log("PluginLoader", "installPlugin from update curVersion = " + curVersion + " updateVersion = " + updateVersion);
                String strFileName = PathUtils.getPluginUpdatePath(context, packageName, updateVersion);
                File file = new File(strFileName);
                if (file.exists()) {
                    try {
                        // an installed file that is not older than the update counts as success
                        result = 1;
                        if (!isNewerVersion(context, PathUtils.getPluginInstallPath(context, packageName, curVersion), strFileName)) {
                            result = replacePluginFile(context, PathUtils.getPluginInstallPath(context, packageName, updateVersion), strFileName, packageName, updateVersion) ? 1 : 0;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = 0;
                    }
                }
            }
            // After a successful install the file for the previous version is deleted, unless
            // there was none or it was kept in place. The status then becomes 2.
            if (result != 0) {
                if (Integer.MIN_VALUE != curVersion && PluginFrameworkVersionSpUtils.getInstance(context).getVersion(packageName) != curVersion) {
                    try {
                        String strFileName = PathUtils.getPluginInstallPath(context, packageName, curVersion);
                        new File(strFileName).delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                result = 2;
            }
        } else {
            LogUtils.log("PluginLoader", "installPlugin already installed curVersion = " + curVersion);
        }

        long end = System.currentTimeMillis();
        LogUtils.log("PluginLoader", "installPlugin status = " + result + " time cost is = " + (end - start));
        return result;
    }


    /**
     * Moves sourcePath to destPath, first by rename and, if that fails, by copy followed by
     * deleting the source. Any existing destination is removed beforehand. Any exception is
     * swallowed, and false is returned unless a later step had already set the result.
     */
    public static synchronized boolean replacePluginFile(Context context, String destPath, String sourcePath, String pkgName, int version) {
        boolean result = false;
        try {
            File destFile = new File(destPath);
            FileUtil.safelyDeleteFile(destFile);
            File srcFile = new File(sourcePath);
            if (srcFile.exists()) {
                result = srcFile.renameTo(destFile);
                if (!result) {
                    if (FileUtil.copyFile(sourcePath, destPath)) {
                        result = true;
                        srcFile.delete();
                    }
                }
            }
            if (result) {
                // The version is recorded in the cache and in both preference entries only after
                // the file is in place. A failed move therefore leaves the previously recorded
                // version untouched.
                PathUtils.updateVersionCache(pkgName, version);
                PluginFrameworkVersionSpUtils.getInstance(context).setVersion(pkgName, version);
                PluginFrameworkVersionSpUtils.getInstance(context).setInstalledVersion(pkgName, version);
                try {
                    // The result now reflects native library extraction. A move that succeeded
                    // still returns false if extraction fails, even though the versions above are
                    // already saved.
                    result = extractLibs(destPath, PathUtils.getLibPath(context));
                    File optimizelPath = new File(PathUtils.getOptimizedDexPath(context));
                    if (optimizelPath.exists()) {
                        File[] files = optimizelPath.listFiles();
                        // listFiles can return null. The resulting NullPointerException is caught
                        // below, leaving result as set by extractLibs.
                        for (File file : files) {
                            FileUtil.safelyDeleteFile(file);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unpacks native libraries from the zip at zipFile into destPath in two passes. The first pass
     * picks one ABI directory name, and the second copies only entries under a directory of that
     * name. Returns false on any IO failure, and true when no ABI directory matched and nothing
     * was extracted.
     */
    public static boolean extractLibs(String zipFile, String destPath) {
        long start = System.currentTimeMillis();
        boolean result = true;
        // A trailing separator is appended, so entry names can be concatenated directly onto
        // destPath.
        if (!destPath.endsWith(File.separator)) {
            destPath = MessageBuilder.startBuilder(destPath).append(File.separator).toString();
        }
        ZipFile zip = null;
        String prefix = null;
        try {
            zip = new ZipFile(zipFile);
            for (Enumeration<? extends ZipEntry> em = zip.entries(); em.hasMoreElements(); ) {
                ZipEntry entry = em.nextElement();
                String name = entry.getName();
                if (!name.endsWith(File.separator)) {
                    File target = new File(destPath + name);
                    File parent = target;
                    // Walks from the entry up through every parent, including destPath's own
                    // folders. Build.CPU_ABI takes precedence and, once found, is never replaced.
                    // CPU_ABI2 is used only if nothing is chosen yet. On an x86 device with
                    // neither found, an armeabi or armeabi-v7a folder is accepted.
                    while (null != parent) {
                        if (parent.getName().equals(Build.CPU_ABI)) {
                            prefix = Build.CPU_ABI;
                            break;
                        } else if (parent.getName().equals(Build.CPU_ABI2) && null == prefix) {
                            prefix = Build.CPU_ABI2;
                        } else if (Build.CPU_ABI.equals("x86") && null == prefix && (parent.getName().equals("armeabi") || parent.getName().equals("armeabi-v7a"))) {
                            prefix = parent.getName();
                        }
                        parent = parent.getParentFile();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (null != zip) {
                    zip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The zip is reopened for the second pass, because the first pass closed it in its finally
        // block.
        if (result && null != prefix) {
            try {
                zip = new ZipFile(zipFile);
                byte[] buffer = new byte[4096];
                for (Enumeration<? extends ZipEntry> em = zip.entries(); em.hasMoreElements(); ) {
                    ZipEntry entry = em.nextElement();
                    String name = entry.getName();
                    if (!name.endsWith(File.separator)) {
                        File target = new File(destPath + name);
                        int pt = name.lastIndexOf(File.separator);
                        if (-1 != pt) {
                            name = name.substring(pt + 1);
                        }
                        // libraries are written flat into destPath
                        File outFile = new File(destPath + name);
                        File parent = target;
                        boolean isMatch = false;
                        // An entry is copied only if some component of its full target path equals
                        // the chosen ABI name.
                        while (null != parent) {
                            if (parent.getName().equals(prefix)) {
                                isMatch = true;
                                break;
                            }
                            parent = parent.getParentFile();
                        }
                        if (isMatch) {
                            outFile.getParentFile().mkdirs();
                            FileOutputStream os = null;
                            InputStream is = null;
                            try {
                                is = zip.getInputStream(entry);
                                os = new FileOutputStream(outFile);
                                int l;
                                // A single 4096-byte buffer is reused for every entry. The loop
                                // ends when read returns zero or -1.
                                while ((l = is.read(buffer)) > 0) {
                                    os.write(buffer, 0, l);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                result = false;
                            } finally {
                                try {
                                    if (null != os) {
                                        os.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (null != is) {
                                        is.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The first failed write stops extraction, leaving any libraries
                            // already written in place.
                            if (!result) {
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                try {
                    if (null != zip) {
                        zip.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.log("PluginLoader", "PluginLoader extractLibs time cost is : " + (System.currentTimeMillis() - start));
        return result;
    }

    /**
     * Returns true only when both files yield a version code other than -1 and the file at newPath
     * has a code less than or equal to the one at oldPath. For example, old 10 and new 10 gives
     * true, old 10 and new 11 gives false, and an unreadable file gives false.
     */
    public static boolean isNewerVersion(Context context, String oldPath, String newPath) {
        int oldVersionCode = ApkFileParser.getVersionCode(context, oldPath);
        int newVersionCode = ApkFileParser.getVersionCode(context, newPath);
        return -1 != oldVersionCode && -1 != newVersionCode && newVersionCode <= oldVersionCode;
    }
}
