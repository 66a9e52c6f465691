/*
 * Robolectric tests for VideoSurfaceCallback. start registers fake cameras with ShadowCamera,
 * launches VideoCallFrameActivity with a chosen preview width, and fires surfaceCreated on the
 * callback attached to its SurfaceView. twoCameras checks that destroying the surface stops the
 * preview, and that recreating it opens camera 1 with a new encoder. oneCameraWithoutFrameSize
 * checks that an unsupported width leaves no encoder, finishes the activity and hides the switch
 * button.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowCamera.*;

import android.hardware.Camera;

import com.elvalio.mobiledialer.fone4_1548139094483_39489.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class VideoSurfaceCallbackTest {
   VideoSurfaceCallback start(int cameras, int width) {
      // The post-decrement registers ids from cameras-1 down to 0, so 2 gives ids 1 and 0.
      while (cameras-- > 0) {
         addCameraInfo(cameras, new Camera.CameraInfo());
      }
      // setupActivity has already run onCreate, so the width is set before surfaceCreated runs.
      Robolectric.setupActivity(VideoCallFrameActivity.class).previewWidth = width;
      var holder = Shadows.shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
      var callback = (VideoSurfaceCallback) holder.getCallbacks().iterator().next();
      callback.surfaceCreated(holder);
      return callback;
   }

   @Test
   public void twoCameras() {
      var callback = this.start(2, 640);
      // Reflection is used because the static field has package access in another package.
      var camera = Shadows.shadowOf((Camera) org.robolectric.util.ReflectionHelpers.getField(callback.activity.cameraController, "camera"));
      callback.surfaceDestroyed(null);
      assertFalse(camera.isPreviewing());
      // Saved so the final assertion can show that recreating the surface produced a different
      // encoder.
      var encoder = callback.activity.encoder;
      callback.surfaceCreated(null);
      callback.surfaceChanged(null, 0, 0, 0);
      assertTrue(getLastOpenedCameraId() == 1 && camera.isPreviewing() && callback.activity.encoder != encoder);
   }

   @Test
   public void oneCameraWithoutFrameSize() {
      var activity = this.start(1, 100).activity;
      assertTrue(getLastOpenedCameraId() == 0 && activity.isFinishing() && activity.encoder == null);
      assertFalse(activity.findViewById(R.id.cameraSwitchButton).isShown());
   }
}
