/*
 * Wraps one device camera kept in a static field that every instance shares, so isReady and all
 * instance methods see the same camera. Calls follow an order: open first, then setFrameSize and
 * setEncoder, setPreviewDisplay, startPreview, and finally stopPreview, which detaches the encoder
 * before stopping.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public class CameraController {
   /**
    * Null until open succeeds, and every instance method except open uses it without a null check.
    */
   static Camera camera;

   public CameraController(Context context) {
   }

   public static boolean isReady() {
      return camera != null;
   }

   public static boolean isCameraAvailable(int id) {
      // Ids start at zero, so with two cameras ids 0 and 1 pass and 2 fails.
      return id < Camera.getNumberOfCameras();
   }

   public boolean open(int id, int orientation) {
      try {
         // Releasing the held camera first lets a reopen, such as switching from id 0 to 1, free
         // the previous device.
         if (camera != null) {
            camera.release();
         }
         camera = Camera.open(id);
         camera.setDisplayOrientation(orientation);
         return true;
      } catch (RuntimeException e) {
         return false;
      }
   }

   public boolean setFrameSize(int width, int height) {
      var parameters = camera.getParameters();
      // Camera.Size equality compares width and height, so 640x480 passes only if that exact size
      // is listed; otherwise the parameters stay unchanged.
      if (!parameters.getSupportedPreviewSizes().contains(camera.new Size(width, height))) {
         return false;
      }
      parameters.setPreviewSize(width, height);
      camera.setParameters(parameters);
      return true;
   }

   public void setEncoder(MediaCodec encoder) {
      camera.setPreviewCallback((data, source) -> {
         // A timeout of 0 makes this non-blocking, so when no input buffer is free the frame is
         // dropped.
         int index = encoder.dequeueInputBuffer(0);
         if (index >= 0) {
            encoder.getInputBuffer(index).put(data);
            // nanoTime divided by 1000 gives the presentation time in microseconds.
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
         }
      });
   }

   public void setPreviewDisplay(SurfaceHolder holder) throws Exception {
      camera.setPreviewDisplay(holder);
   }

   public void startPreview() {
      camera.startPreview();
   }

   public void stopPreview() {
      // Clearing the callback first stops frames from reaching the encoder once the preview ends.
      camera.setPreviewCallback(null);
      camera.stopPreview();
   }
}
