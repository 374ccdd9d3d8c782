/*
 * Receives the JPEG from a capture and turns it into the photo file that composeAndSave reads. The
 * image is decoded, scaled to 1024x768, flipped depending on screen rotation and camera id, and
 * written as photo.png in the current page folder. That file is then either renamed to photode.png
 * or passed to AES.encryptFile when FileWriteRead.aesstatus is set. Any exception or
 * OutOfMemoryError shows a Low_memory toast, and both outcomes call NativeMethod.setphotobg().
 */
package camera;

import Bluepin.lib.AES;
import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NDKVarDefine;
import Bluepin.lib.NativeMethod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;

class PictureSaver implements Camera.PictureCallback 
{
    final CameraPreview preview;

    PictureSaver(CameraPreview preview) 
    {
        this.preview = preview;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) 
    {
    	int rotation = NDKActivity.BSC_Activity.getWindowManager().getDefaultDisplay().getRotation();
    	try
        {
        	int degrees = 0;
        	switch (rotation) { 
            case Surface.ROTATION_0: 
                degrees = 0; 
                break; 
            case Surface.ROTATION_90: 
                degrees = 0; 
                break; 
            case Surface.ROTATION_180: 
                degrees = 180; 
                break; 
            case Surface.ROTATION_270: 
            	degrees = 180;
                break; 
        	}
        	int mWidth = 1024;
    		int mHeight = 768;
        	// The size is fixed whatever the capture's ratio: a 4000x3000 JPEG keeps its 4:3
        	// shape, while other ratios are stretched.
        	Bitmap bp = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), mWidth, mHeight, true);
        	// Scaling both axes by -1 turns the image by 180 degrees, which camera 0 gets when the
        	// screen is at rotation 180 or 270.
        	if(degrees==180 && preview.cameraId==0)
        	{
        		Matrix matrix = new Matrix();
        		matrix.postScale(-1.0f, -1.0f);
        		Bitmap flipped = Bitmap.createBitmap(bp, 0, 0, mWidth, mHeight, matrix, false);
        		bp.recycle();
        		bp = flipped;
        	}
        	// Camera 1 is always flipped: left-right at rotation 0 or 90, top-bottom at 180 or
        	// 270.
        	if(preview.cameraId==1)
        	{
        		if(degrees==0)
        		{
        			Matrix matrix = new Matrix();
            		matrix.postScale(-1.0f, 1.0f);
            		Bitmap flipped = Bitmap.createBitmap(bp, 0, 0, mWidth, mHeight, matrix, false);
            		bp.recycle();
            		bp = flipped;
        		}
        		else
        		{
        			Matrix matrix = new Matrix();
            		matrix.postScale(1.0f, -1.0f);
            		Bitmap flipped = Bitmap.createBitmap(bp, 0, 0, mWidth, mHeight, matrix, false);
            		bp.recycle();
            		bp = flipped;
        		}
        	}
        	File photoFile = new File(NativeMethod.getCurrentPagePath() + "/photo.png");
			if (photoFile.exists())
				photoFile.delete();
			try 
			{
			    photoFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(photoFile);
				bp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception e) {}
			if(FileWriteRead.aesstatus == false)
			{
				// Without encryption the file is renamed to photode.png, the name composeAndSave
				// decodes.
				photoFile.renameTo(new File(NativeMethod.getCurrentPagePath() + "/photode.png"));
			}
			else
			{
				// Each name constant is cut at its first '.', so AES.encryptFile gets the names
				// without extensions.
				AES.encryptFile(photoFile, NDKVarDefine.Save_Photo_Img_Name.substring(0,NDKVarDefine.Save_Photo_Img_Name.indexOf(".")), NDKVarDefine.Encode_Photo_Img_Name.substring(0,NDKVarDefine.Encode_Photo_Img_Name.indexOf(".")), true);
			}
			File paintFile = new File(NativeMethod.getCurrentPagePath() + "/render_img.bma");
		    // Removing the previous painting keeps composeAndSave from merging an old
		    // render_img.bma onto the new photo.
		    if(paintFile.exists()) paintFile.delete();
		    NativeMethod.setphotobg();
			bp.recycle();
			System.gc();
			Log.e("BMA", "## end onPictureTaken ##");	
        }
        catch (OutOfMemoryError | java.lang.Exception e) 
        {
        	
        	NDKActivity.ShowDialog("Low_memory",NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
        	NativeMethod.setphotobg();
        }
    }
}
