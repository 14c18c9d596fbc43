// Stand-in for PictureSelector (com.luck.picture.lib): opens the system image picker and reads its result as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context appContext;

    /** Opens the system image picker; the result comes back to the activity's onActivityResult under requestCode. */
    public static void pickImages(Activity activity, int maxCount, int requestCode) {
        appContext = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // maxCount only turns multiple selection on or off. The system picker gets no upper limit,
        // so more than maxCount images can come back.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
        }
    }

    /** The picked images of a picker result, each with a local file path (content is copied into the cache dir). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The real PictureSelector reads back the LocalMedia list it put into the result intent.
        // This stub instead reads the system picker's URIs and copies each non-file URI into the
        // cache directory.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) result.add(new LocalMedia(path));
        }
        return result;
    }

    private static String toPath(Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        Context ctx = appContext != null ? appContext : currentApplication();
        if (ctx == null) return null;
        String type;
        try {
            type = ctx.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            type = null;
        }
        String ext = type != null && type.startsWith("image/") ? type.substring(6) : "jpg";
        File out = new File(ctx.getCacheDir(), "picked_" + System.nanoTime() + "." + ("jpeg".equals(ext) ? "jpg" : ext));
        try (InputStream in = ctx.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
