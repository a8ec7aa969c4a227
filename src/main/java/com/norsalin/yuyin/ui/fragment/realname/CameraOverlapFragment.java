/*
 * The camera opens only when the surface exists, an activity is attached and CAMERA permission is
 * granted. onResume, surfaceCreated and resetDetector each call openCamera, and the first call
 * that finds every condition met opens the camera. onPause and surfaceDestroyed release it. The
 * detecting flag outlives a release, so a camera reopened after a pause starts preview and
 * detection only if they had not been stopped by stopDetector.
 */
package com.norsalin.yuyin.ui.fragment.realname;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chuanglan.cllc.CLLCSDKManager;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.fragment.BaseFragment;

/**
 * The camera preview under the liveness screen. It runs the front camera while detection is on,
 * and the liveness SDK's detector runs on that preview: it starts with the preview, stopDetector
 * halts both (a prompt is showing) and resetDetector starts them again for a new attempt.
 * Declared in activity_liveness as R.id.overlapFragment.
 */
public class CameraOverlapFragment extends BaseFragment implements SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * True from surfaceCreated until surfaceDestroyed; openCamera needs it because the preview has
     * to be attached to the surface.
     */
    private boolean surfaceReady;
    /**
     * Starts true, so the first successful open begins preview and detection straight away.
     */
    private boolean detecting = true;

    @Override
    public View setContentLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.camera_overlap_fragment_layout, null);
        surfaceView = view.findViewById(R.id.surfaceView);
        return view;
    }

    @Override
    public void initView() {
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    public void stopDetector() {
        detecting = false;
        // The camera stays open here; only preview and detection stop, so resetDetector can
        // restart them without reopening.
        CLLCSDKManager.getInstance().stopDetector();
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void resetDetector() {
        detecting = true;
        if (camera != null) {
            // With the camera still held, preview restarts before the detector is reset. Otherwise
            // openCamera starts both once it can open the camera.
            camera.startPreview();
            CLLCSDKManager.getInstance().resetDetector(getActivity());
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        // Any unmet condition makes this return silently; a later onResume, surfaceCreated or
        // resetDetector tries again. Permission is checked here but never requested.
        if (camera != null || !surfaceReady || getActivity() == null
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Stays 0 when no front-facing camera is found.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            // The screen is portrait only.
            camera.setDisplayOrientation(90);
            // The surface is attached before preview starts.
            camera.setPreviewDisplay(holder);
            // While detection is stopped, the camera is opened and attached but no preview runs
            // until resetDetector.
            if (detecting) {
                camera.startPreview();
                CLLCSDKManager.getInstance().startDetector(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through frees the camera and sets the field back to null, so the
            // next call can retry from scratch.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The detector is stopped before its preview source is stopped and released.
            CLLCSDKManager.getInstance().stopDetector();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }
}
