/*
 * Provides a code-scanning screen built on the zxing `CaptureActivity`. It sets up the capture
 * helper to scan without a beep, with vibration and vertical codes, and to stop after one result.
 * The screen also offers back, flash and gallery buttons. An image picked from the gallery is
 * decoded on a background thread, and the text is returned under `KEY_RESULT` before the screen
 * finishes.
 */
package com.telvovan.common.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import cn.obsarix.common_config.util.StatusBarUtil

import com.king.zxing.CaptureActivity
import com.king.zxing.camera.CameraConfigurationUtils
import com.king.zxing.util.CodeUtils
import com.telvovan.R
import com.telvovan.common.util.UriUtils

import kotlinx.android.synthetic.main.custom_capture_activity.*

import kotlin.concurrent.thread

/**
 * 自定义扫码页面
 */
class CustomCaptureActivity : CaptureActivity(),View.OnClickListener {
    /**
     * Matches the gallery pick when it comes back in `onActivityResult`.
     */
    private val REQUEST_CODE_PHOTO=2
    /**
     * Never set to true here, so continuous scanning stays off and the toast in `onResultCallback`
     * does not appear.
     */
    private var isContinuousScan = false

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        StatusBarUtil.setStatusBarFullTransparent(this)

        initListener()

        // 判断手机是否有闪光灯
        if (!hasTorch()){
            // The flash button is hidden on devices that lack `FEATURE_CAMERA_FLASH`, so it can
            // never reach `setTorch`.
            ivFlash!!.visibility = View.GONE
        }
        captureHelper.playBeep(false)
            .vibrate(true)
            .supportVerticalCode(true)
            .continuousScan(isContinuousScan)
    }

    private fun initListener(){
        ivLeft.setOnClickListener(this)
        ivFlash.setOnClickListener(this)
        tv_gallery.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_capture_activity
    }

    /**
     * 设置闪光灯
     */
    fun setTorch(on: Boolean) {
        // Reads the open camera's current parameters, changes only the torch mode and writes them
        // back; this needs the camera to be open already.
        val openCamera = cameraManager.openCamera
        val camera = openCamera.camera
        val parameters = camera.parameters
        CameraConfigurationUtils.setTorch(parameters, on)
        camera.parameters = parameters
    }

    /**
     * 判断是否有闪光灯
     * @return
     */
    fun hasTorch(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun onResultCallback(result: String?): Boolean {
        if (isContinuousScan) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
        }
        return super.onResultCallback(result)
    }

    /**
     * 点击闪光灯
     * @param v
     */
    private fun clickFlash(v: View) {
        // The view's selected state mirrors the torch; for example, an unselected button turns the
        // torch on and becomes selected.
        val on = v.isSelected
        setTorch(!on)
        v.isSelected = !on
    }

    override fun onClick(v: View?) {
        if (v==ivLeft){
            onBackPressed()
        }else if (v==ivFlash){
            clickFlash(ivFlash)
        }else if (v == tv_gallery){
            startPhotoCode()
        }
    }

    /**
     * 启动相册
     */
    private fun startPhotoCode(){
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*")
        startActivityForResult(intent, REQUEST_CODE_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data for the gallery request is parsed; a cancelled pick leaves
        // the scanner running.
        if (resultCode== Activity.RESULT_OK){
            if (data!=null){
                if (requestCode == REQUEST_CODE_PHOTO){
                    parsePhoto(data)
                }
            }
        }
    }

    /**
     * 解析图片
     */
    private fun parsePhoto(data: Intent){
        val path: String? = UriUtils.getImagePath(this, data)
        Log.d("ScanLog", "path:$path")
        // When no path can be resolved, the method returns without a message and the scanner stays
        // open.
        if (TextUtils.isEmpty(path)) {
            return
        }

        // Decoding runs off the main thread, and the result is handed back via `runOnUiThread`.
        thread {
            var result: String? = CodeUtils.parseCode(path)
            if (TextUtils.isEmpty(result)) {
                // A failed or empty decode becomes a single space, so the caller still receives a
                // non-empty result string.
                result = " ";
            }
            runOnUiThread {
                Log.d("ScanLog", "result:$result")
                val resultIntent = Intent()
                resultIntent.putExtra(CaptureActivity.KEY_RESULT, result)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }
}
