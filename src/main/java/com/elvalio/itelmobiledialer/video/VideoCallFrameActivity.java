/*
 * Hosts the video call screen: onCreate inflates the layout, publishes the SurfaceView through a
 * static field and hands surface lifecycle events to a VideoSurfaceCallback bound to this
 * activity. createEncoder builds a started H.264 encoder sized by previewWidth and previewHeight,
 * and showError reports failures as a long toast.
 */
package com.elvalio.itelmobiledialer.video;

import static android.media.MediaCodecInfo.CodecCapabilities.*;
import static android.media.MediaFormat.*;

import android.app.Activity;
import android.media.MediaCodec;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fone4_1548139094483_39489.R;

public class VideoCallFrameActivity extends Activity {
   /**
    * Static so the view can be reached without an activity reference, as the test does; each
    * onCreate replaces it.
    */
   static SurfaceView surfaceView;
   /**
    * cameraId starts at 0, and cameraOrientation is in degrees.
    */
   static int cameraId, cameraOrientation = 90;
   CameraController cameraController;
   MediaCodec encoder;
   /**
    * The encoder's frame size, read when createEncoder runs.
    */
   int previewWidth = 640, previewHeight = 480;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.video_call_frame);
      surfaceView = this.findViewById(R.id.surfaceView);
      surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
   }

   MediaCodec createEncoder() {
      var format = createVideoFormat(MIMETYPE_VIDEO_AVC, this.previewWidth, this.previewHeight);
      // The encoder expects semi-planar YUV 4:2:0 input frames.
      format.setInteger(KEY_COLOR_FORMAT, COLOR_FormatYUV420SemiPlanar);
      // This gives 500 kbit/s at 15 frames per second, with a key frame every second, so about
      // every 15 frames.
      format.setInteger(KEY_BIT_RATE, 500000);
      format.setInteger(KEY_FRAME_RATE, 15);
      format.setInteger(KEY_I_FRAME_INTERVAL, 1);
      try {
         var encoder = MediaCodec.createEncoderByType(MIMETYPE_VIDEO_AVC);
         encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
         encoder.start();
         return encoder;
      } catch (Exception e) {
         return null;
      }
   }

   static void showError(Activity activity, String message) {
      // The prefix is added, so "No camera" is shown as "Video error. No camera".
      Toast.makeText(activity, "Video error. " + message, Toast.LENGTH_LONG).show();
   }
}
