/*
 * Plays a sound when the camera's shutter fires: each onShutter takes the preview's context,
 * unmutes the system audio stream, then asks AudioManager to play a sound effect.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

class ShutterSound implements Camera.ShutterCallback 
{
    final CameraPreview preview;

    ShutterSound(CameraPreview preview) 
    {
        this.preview = preview;
    }

    @Override
    public void onShutter() 
    {
    	Context c = preview.context;
        AudioManager audio = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        audio.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
    }
}
