package cn.obsarix.common_sdk.takephoto.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.obsarix.common_sdk.takephoto.model.TImage;
import cn.obsarix.common_sdk.takephoto.model.TResult;

/**
 * Starts the device's camera (ACTION_IMAGE_CAPTURE into a cache file shared through a FileProvider) or its
 * gallery (ACTION_GET_CONTENT), and turns the answer into a TResult of files in the app's cache.
 */
public class TakePhotoImpl implements TakePhoto {
    public static final int RC_CAPTURE = 1001;
    public static final int RC_GALLERY = 1002;
    private static final String KEY_PATH = "takephoto_path";
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final TakeResultListener listener;
    private String capturePath;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture() {
        File file = new File(dir(), System.currentTimeMillis() + ".jpg");
        capturePath = file.getPath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".takephoto", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        onPickMultiple(1);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(limit, 1);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        start(intent, RC_GALLERY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(KEY_PATH);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString(KEY_PATH, capturePath);
            outState.putInt(KEY_LIMIT, limit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == RC_CAPTURE) {
                if (capturePath != null && new File(capturePath).length() > 0) images.add(new TImage(capturePath));
            } else if (data != null) {
                for (Uri uri : uris(data)) {
                    if (images.size() < limit) images.add(new TImage(copy(uri)));
                }
            }
        } catch (IOException | SecurityException e) {
            listener.takeFail(TResult.of(images), e.toString());
            return;
        }
        if (images.isEmpty()) listener.takeFail(TResult.of(images), "no picture");
        else listener.takeSuccess(TResult.of(images));
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), e.toString());
        }
    }

    private File dir() {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }

    private static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Copies a picked picture into the app's cache and returns the file's path. */
    private String copy(Uri uri) throws IOException {
        File file = new File(dir(), System.nanoTime() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot read " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file.getPath();
    }
}
