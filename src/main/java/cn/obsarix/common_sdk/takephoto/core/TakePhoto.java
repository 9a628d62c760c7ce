package cn.obsarix.common_sdk.takephoto.core;

import android.content.Intent;
import android.os.Bundle;

import cn.obsarix.common_sdk.takephoto.model.TResult;

/**
 * Takes pictures with the device's camera or picks them from its gallery, and hands them back as files.
 * The pick calls go through TakePhotoInvocationHandler, which asks for the permissions first.
 */
public interface TakePhoto {
    /** Opens the camera; the picture is written to a file in the app's cache. */
    void onPickFromCapture();

    /** Opens the gallery for one picture. */
    void onPickFromGallery();

    /** Opens the gallery for up to limit pictures. */
    void onPickMultiple(int limit);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
