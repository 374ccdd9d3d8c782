/*
 * Shows a live camera preview on a surface and turns captures into saved photos. The camera is
 * opened in surfaceCreated, sized in surfaceChanged and released in surfaceDestroyed, and each
 * camera call checks for null first. takePicture hands the JPEG to PictureSaver, which writes
 * photode.png into the current page folder. composeAndSave later reads that file, draws an overlay
 * and any render_img.bma painting on it, crops it and stores the result under DCIM with a
 * timestamp name.
 */
package camera;

import Bluepin.lib.BmaBitmap;
import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NDKVarDefine;
import Bluepin.lib.NativeMethod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	public Camera camera;
	public SurfaceHolder holder;
	public Context context;
	/**
	 * Index given to Camera.open; PictureSaver also flips images differently for id 0 and id 1.
	 */
	public int cameraId;
	public String separator = "&&";
	public Camera.ShutterCallback shutterCallback;
	public boolean pending;
	
	public CameraPreview(Context context, int id) 
	{
		super(context);
		this.context = context;
		this.shutterCallback = new ShutterSound(this);
		pending = false;
		cameraId = id;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
    /**
     * Reduces the picture size to its lowest ratio by trial division and picks the first supported
     * preview size that reduces to the same pair. For 4000x3000, halving three times gives
     * 500x375, and dividing by 5 three times gives 4x3; a 640x480 preview also ends at 4x3 and is
     * chosen. If no size matches, the preview size stays as the caller left it.
     */
    private Camera.Parameters matchPreviewAspect(Camera.Parameters parameters) 
    {
		FileWriteRead.Log("d", "<<picture>>", "W:"+parameters.getPictureSize().width + "H:"+parameters.getPictureSize().height);
		FileWriteRead.Log("d", "<<preview>>", "W:"+parameters.getPreviewSize().width + "H:"+parameters.getPreviewSize().height);
		//picture: reduce width and height by their common factors
		int w = parameters.getPictureSize().width;
		int h = parameters.getPictureSize().height;
		// r1 and r2 change only when a division happens, so a picture size with no common factor
		// leaves both at 0, which matches any preview size that also has none.
		int r1 = 0;
		int r2 = 0;
		// c is not reset after a division, so each factor is removed as often as it fits; once
		// either side is below c no common factor can remain.
		int c = 2;
		while(w>=c&&h>=c)
		{
			int s1 = w%c;
			int s2 = h%c;
			if(s1==0&&s2==0)
			{
				r1 = w/c;
				r2 = h/c;
				w = r1;
				h = r2;
			}
			else c++;
		}
		// rparameter is the same object as parameters, so the setPreviewSize call below is part of
		// what is returned.
		Camera.Parameters rparameter = parameters;
		//pick the first preview size with the same reduced ratio
		for(Camera.Size size : parameters.getSupportedPreviewSizes())
		{
			w = size.width;
			h = size.height;
			c = 2;
			int ra1 = 0;
			int ra2 = 0;
			while(w>=c&&h>=c)
			{
				int s1 = w%c;
				int s2 = h%c;
				if(s1==0&&s2==0)
				{
					ra1 = w/c;
					ra2 = h/c;
					w = ra1;
					h = ra2;
				}
				else c++;
			}
			if(r1 == ra1 && r2 == ra2)
			{
				int pw = size.width;
				int ph = size.height;
				parameters.setPreviewSize(pw, ph);
				break;
			}
		}
		return rparameter;
    }
    
	public void takePicture()
	{
		// camera is null when opening failed, when the preview surface could not be attached, or
		// after the surface was destroyed. setphotobg is still called here, as PictureSaver calls
		// it when a capture ends.
		if(camera==null) 
		{
			Toast.makeText(context, "Not support Camera", Toast.LENGTH_SHORT).show();
			Log.e("BMA", "Camera device is null");
			NativeMethod.setphotobg();
		}
		else camera.takePicture(shutterCallback, null, new PictureSaver(this));
	}
	
	/**
	 * xys gives a centre point whose y is measured from the bottom, so it is flipped against photo's
	 * height and the picture's half-size is taken off. crops, when not empty, holds x, y, width
	 * and height in that order.
	 */
	public void composeAndSave(String path, String asyncPath, ArrayList<Integer> xys, ArrayList<Integer> crops)
	{
		Bitmap photo = null;
		photo = BmaBitmap.CreateBitmap_UseEncodeFile(NativeMethod.getCurrentPagePath() + "/photode.png");
		Bitmap overlay = BmaBitmap.CreateBitmap_UseEncodeFile(path);
		Bitmap paint = null;
		if(new File(NativeMethod.getCurrentPagePath() + "/render_img.bma").exists())
			paint = BitmapFactory.decodeFile(NativeMethod.getCurrentPagePath() + "/render_img.bma");
		Bitmap result = photo;
		// MergeBitmap is called with photo, so photode.png has to have been written before this
		// runs.
		if(overlay != null)
			result = BmaBitmap.MergeBitmap(photo, overlay, xys.get(0)-overlay.getWidth()/2, photo.getHeight()-xys.get(1)-overlay.getHeight()/2);
		if(paint != null)
			result = BmaBitmap.MergeBitmap(result, paint, 0, 0);
		if(crops.size()>0)
			result = Bitmap.createBitmap(result, crops.get(0), crops.get(1), crops.get(2), crops.get(3));
		//Save the composed image
		String path_photo_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + FileWriteRead.photosavefolderpath;
		
		
		File f = new File(path_photo_path);
		if (!f.exists())
			f.mkdirs();
		
		String save_path = "";
		Date date = new Date();
		String timeDate = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.getDefault()).format(date);
		save_path = path_photo_path + "/" + timeDate + ".png";
		String des = "";
		int i = 0;
		// If timeDate.png exists, timeDate_0.png is tried, then timeDate_1.png, until a free name
		// is found.
		while(new File(save_path).exists())
		{
			des = "_" + i++;
			path_photo_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + FileWriteRead.photosavefolderpath;
			save_path = path_photo_path + "/" + timeDate + des + ".png";
		}
		BmaBitmap.SaveBitmapBit_OnFile(save_path, result);
		if(result!=null)result.recycle();
		if(photo!=null)photo.recycle();
		if(overlay!=null)overlay.recycle();
		BmaBitmap.refreshSd(save_path);
		NDKActivity.ShowDialog("Photo_saved", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
	{
		// The surface size is set first, when the camera supports it, and then replaced by a preview
		// size that has the picture's aspect ratio, when one is found.
		if (camera != null)
		{
		    Camera.Parameters parameters = camera.getParameters();
		    if (parameters.getSupportedPreviewSizes().contains(camera.new Size(w, h)))
		    	parameters.setPreviewSize(w, h);
		    parameters = matchPreviewAspect(parameters);
		    camera.setParameters(parameters);
		    // The flag is cleared before startPreview, so later surface changes only reapply
		    // parameters and do not restart the preview.
		    if(NDKActivity.IsNeedStartPreview)
		    {
		    	NDKActivity.IsNeedStartPreview = false;
		    	camera.startPreview();
		    }
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{	
		try 
		{
			camera = Camera.open(cameraId);
		} 
		catch (Exception ex) 
		{
			Toast.makeText(context, "Can not connect camera", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try 
		{
			int rotation = 0;
			// ROTATION_0 and ROTATION_90 keep 0, while ROTATION_180 and ROTATION_270 both turn the
			// preview by 180 degrees, the same split PictureSaver uses.
			switch (NDKActivity.BSC_Activity.getWindowManager().getDefaultDisplay().getRotation()) { 
		    	case Surface.ROTATION_0: 
		            break; 
		        case Surface.ROTATION_90: 
		            break; 
		        case Surface.ROTATION_180: 
		        	rotation = 180;
		            break; 
		        case Surface.ROTATION_270: 
		        	rotation = 180;
		            break; 
		    }
			if(camera != null)
			{
				camera.setDisplayOrientation(rotation);
				camera.setPreviewDisplay(holder);
			}
		} 
		catch (IOException ex)
		{
			// Releasing and nulling camera here makes surfaceChanged, takePicture and
			// surfaceDestroyed skip it.
			if(camera != null)
			{
				camera.release();
				camera = null;
			}
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (camera != null) 
		{ 
			// Preview is stopped before release; nulling camera makes a later takePicture show the
			// toast instead of using a released camera.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
