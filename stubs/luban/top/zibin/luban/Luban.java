// Stand-in for Luban (top.zibin.luban): compresses images into a target dir off the main thread, listener called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Luban {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int MAX_SIDE = 1600;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) { this.context = context; }

        public Builder load(String path) { paths.add(path); return this; }

        public Builder ignoreBy(int kb) { ignoreKb = kb; return this; }

        public Builder setTargetDir(String dir) { targetDir = dir; return this; }

        public Builder filter(CompressionPredicate p) { predicate = p; return this; }

        public Builder setCompressListener(OnCompressListener l) { listener = l; return this; }

        public void launch() {
            for (final String path : paths) {
                MAIN.post(() -> { if (listener != null) listener.onStart(); });
                WORKER.execute(() -> {
                    try {
                        final File out = compress(path);
                        MAIN.post(() -> { if (listener != null) listener.onSuccess(out); });
                    } catch (final Exception e) {
                        MAIN.post(() -> { if (listener != null) listener.onError(e); });
                    }
                });
            }
        }

        private File compress(String path) throws IOException {
            File src = new File(path);
            if (!src.isFile()) throw new IOException("no such image: " + path);
            if ((predicate != null && !predicate.apply(path)) || src.length() <= ignoreKb * 1024L) return src;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            // The longer side is halved until it is at most 1600 px, so 4000 px gives sample 4 and
            // 1000 px. This replaces Luban's own size rule, and EXIF orientation is not applied,
            // though the library rotates JPEGs by it.
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, o);
            if (bitmap == null) throw new IOException("cannot decode image: " + path);
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            File out = new File(dir, "luban_" + System.nanoTime() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
