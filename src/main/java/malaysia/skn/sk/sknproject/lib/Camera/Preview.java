/*
 * Shows a camera preview on a SurfaceView it does not own. It starts the preview whenever both a
 * camera and a valid surface exist, and stops it when the surface goes away.
 */
package malaysia.skn.sk.sknproject.lib.Camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the camera picture on the given SurfaceView. The activity opens, stops and releases the
 * camera; setCamera(null) detaches it first.
 */
public class Preview extends ViewGroup implements SurfaceHolder.Callback {
    private final SurfaceHolder mHolder;
    private Camera mCamera;

    public Preview(Context context, SurfaceView surfaceView) {
        super(context);
        mHolder = surfaceView.getHolder();
        // Registering here routes the surface's create, change and destroy events to this object.
        mHolder.addCallback(this);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        // If the surface is not ready yet, surfaceCreated starts the preview later. Passing null
        // only clears the reference and leaves the camera as it is.
        if (camera != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) startPreview();
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty because this view adds and lays out no children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is kept, so a new surface restarts the preview.
        if (mCamera != null) mCamera.stopPreview();
    }
}
