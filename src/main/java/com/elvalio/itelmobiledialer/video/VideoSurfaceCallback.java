/*
 * Ties a VideoCallFrameActivity's camera and encoder lifetime to its preview surface. When the
 * surface is created it opens the camera if needed, builds an encoder, attaches it and starts the
 * preview on the surface. Any failure there finishes the activity. When the surface is destroyed
 * it stops the preview, then stops and releases the encoder. All of this state lives in activity
 * fields, some of them static.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fone4_1548139094483_39489.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
   /**
    * Owner whose cameraController, encoder, preview size and camera fields this callback reads and
    * replaces.
    */
   final VideoCallFrameActivity activity;

   VideoSurfaceCallback(VideoCallFrameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void surfaceCreated(SurfaceHolder holder) {
      Log.i("encodingCallback", "surfaceCreated");

      // (Re)open the camera unless an existing controller is already usable
      if (this.activity.cameraController == null || !CameraController.isReady()) {
         this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
         // Camera 1 is preferred; without it, camera 0 is used and the switch button is hidden.
         if (CameraController.isCameraAvailable(1)) {
            VideoCallFrameActivity.cameraId = 1;
         } else {
            VideoCallFrameActivity.cameraId = 0;
            this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
         }
         // Both open and setFrameSize report failure by returning false; the activity then
         // finishes before any encoder exists.
         if (!this.activity.cameraController.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation)) {
            Log.e("Camera", "Failed to open camera");
            this.activity.finish();
            return;
         }
         if (!this.activity.cameraController.setFrameSize(this.activity.previewWidth, this.activity.previewHeight)) {
            Log.e("Camera", "Failed to access camera");
            this.activity.finish();
            return;
         }
      }

      // A new encoder is built even when a ready controller was kept.
      this.activity.encoder = this.activity.createEncoder();
      if (this.activity.encoder == null) {
         Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
         Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
         this.activity.finish();
      } else {
         Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
         try {
            // The encoder is attached before the preview starts.
            this.activity.cameraController.setEncoder(this.activity.encoder);
            this.activity.cameraController.setPreviewDisplay(holder);
            this.activity.cameraController.startPreview();
         } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
         }
      }
   }

   @Override
   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
      // Reapplied on every format or size change.
      VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
      try {
         if (this.activity.cameraController != null) {
            // Only the preview is stopped; the controller is kept, so the next surfaceCreated can
            // reuse it if it is still ready.
            this.activity.cameraController.stopPreview();
         }
         if (this.activity.encoder != null) {
            this.activity.encoder.stop();
            this.activity.encoder.release();
         }
      } catch (Exception e) {
         e.printStackTrace();
         VideoCallFrameActivity.showError(this.activity, "");
      }
   }
}
