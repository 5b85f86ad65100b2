/*
 * Turns a Uri picked from a gallery or document provider into a filesystem path, or returns null
 * when that is not possible. The entry point branches on API 19. Older devices handle only the
 * file and content schemes. Newer ones first check three document providers by authority, then
 * fall back to the same scheme checks. Every content lookup goes through getDataColumn, which
 * queries the provider for the _data column of the first matching row and returns null on any
 * failure.
 */
package com.galrolor.tennisscore;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriToPath {

    public static String getRealPathFromUri(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getRealPathFromUriAboveApi19(context, uri);
        } else {
            return getRealPathFromUriBelowAPI19(context, uri);
        }
    }

    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        String filePath = null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare file path.
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Any other scheme leaves filePath null.
            filePath = getDataColumn(context, uri, null, null);
        }
        return filePath;
    }

    /**
     * 文件以content://开头，并不是文件在磁盘上的真实路径。用户选择文件要获得
     * 文件在磁盘上的真实路径,同过ContentResolver获取绝对路径
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[0];
                String[] idArr = documentId.split(":");
                String selection = null;
                String[] selectionArgs = null;
                // This starting value is always replaced by the switch, or the method returns
                // null. A document type other than image, video or audio therefore gives null.
                Uri tempUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                switch (id) {
                    case "image":
                        tempUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        tempUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        tempUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        return null;
                }
                // _ID is the _id column common to all three collections, so one selection fits
                // each. For "video:42" this queries the video collection for _id = 42.
                selection = MediaStore.Images.Media._ID + "=?";
                selectionArgs = new String[]{idArr[1]};
                filePath = getDataColumn(context, tempUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {// DownloadsProvider
                // The document id must parse as a long; a prefixed id such as "msf:12" gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(documentId));
                    // The path is read from the _data column of the public downloads row with that
                    // numeric id.
                    filePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                }
            } else if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                // 根据':'拆分Uri(如：primary:Download/test2.xlsx)
                final String[] split = documentId.split(":");
                // 如果第0项是 "primary"，那么:primary:a/b/c.d这种格式的的Uri，可直接拼接
                if (split.length >= 2 && "primary".equalsIgnoreCase(split[0])) {
                    // 使用Environment.getExternalStorageDirectory()获取SDCard路径
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Content Uris that are not documents are queried directly for their _data column.
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * @param uri 要查询的uri
     * @param selection 查询条件
     * @param selectionArgs 查询条件的参数
     * @return 返回查询数据指定列第一个值
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        // MediaProvider
        String column = MediaStore.Audio.Media.DATA;
        Cursor cursor = null;
        // The DATA constant names the _data column shared by every MediaStore collection, so it
        // also serves for image and video Uris.
        String[] projection = new String[]{column};
        try {
            // 获取数据库Uri对应的Cursor
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // A null cursor or zero rows both fall through to the null return, and only the first
            // row is read. Any exception, such as a missing column or a refused query, is
            // swallowed and also ends in null.
            if (cursor != null && cursor.moveToFirst()) {

                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);

            }
        } catch (Exception e) {

        } finally {
            // The cursor is closed on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    private static boolean isMediaDocument(Uri uri) {
        // Each helper compares the Uri's authority exactly, so a Uri with a null authority matches
        // none of the providers.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
}
