/*
 * A frame holding the S Pen canvas, exposed through static fields so other code can reach it.
 * Public commands do not touch the canvas directly. Each one posts a message to one of five
 * handlers built on this view: a mode or command number, or a Bundle of colour or path. Only
 * save_img reads the canvas on the caller's own thread. Each new SpenView replaces the shared
 * static canvas.
 */
package Bluepin.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import com.samsung.spensdk.SCanvasView;

/**
 * Holds the S Pen drawing canvas of paint pages (type 11) and routes pen commands to its handlers
 * on the UI thread.
 */
public class SpenView extends FrameLayout {

	/**
	 * Static and overwritten by every constructor, so it always refers to the canvas of the latest
	 * SpenView.
	 */
	public static SCanvasView mCanvas = null;
	/**
	 * Position and size of the pen rect in pixels. The canvas is placed over this rect when it is
	 * shown.
	 */
	public static int spen_x = 0;
	public static int spen_y = 0;
	public static int spen_w = 0;
	public static int spen_h = 0;
	public static boolean is_Paint_Started = false;

	public int CHANGE_PEN_TYPE = -1;
	public int CHANGE_PEN_WIDTH = -1;
	public int CHANGE_PEN_COLOR = Color.BLACK;
	public boolean isfirst_show_settingview = true;
	public boolean RECREATE_SETTINGVIEW = false;

	/**
	 * The handlers keep a reference to this view, so messages sent to them act on this instance's
	 * state.
	 */
	final PenModeHandler penModeHandler = new PenModeHandler(this);
	final SpenCanvasModeHandler canvasModeHandler = new SpenCanvasModeHandler(this);
	final ColorChangeHandler colorChangeHandler = new ColorChangeHandler(this);
	final LoadDataHandler loadDataHandler = new LoadDataHandler(this);
	final HideSettingHandler hideSettingHandler = new HideSettingHandler(this);

	public SpenView(Context context) {
		super(context);
		// The canvas starts hidden (GONE) and takes no space until a show command arrives.
		mCanvas = new SCanvasView(context);
		mCanvas.setVisibility(View.GONE);
		mCanvas.setSCanvasInitializeListener(new CanvasInitListener(this));
		mCanvas.setHistoryUpdateListener(new HistoryListener(this));
		mCanvas.setSettingStrokeChangeListener(new StrokeChangeListener(this));
		addView(mCanvas);
	}

	/**
	 * Puts the pen and eraser buttons back to pen mode.
	 */
	public static void resetSpenButton() {
		// A value of 0 selects the built-in button images: pen pressed (down) on button 1 and
		// eraser released (up) on button 2. Any other value sets the custom buttons' states
		// instead: 1 for button 1 and 0 for button 2.
		if (NativeMethod.getUseCustomSpen() == 0) {
			NativeMethod.changeButtonIamge("spenimg/btn_paint/pen/down.png",
					"spenimg/btn_paint/pen/down.png", 1);
			NativeMethod.changeButtonIamge("spenimg/btn_paint/remove/up.png",
					"spenimg/btn_paint/remove/up.png", 2);
		} else {
			NativeMethod.SetSpenButtonState(1, 1);
			NativeMethod.SetSpenButtonState(0, 2);
		}
	}

	/**
	 * Returns the file's bytes, or null when it cannot be read.
	 */
	public static byte[] readBytedata(String path) {
		try {
			// Reads the whole file into memory at once. A missing or unreadable file raises
			// IOException, which is turned into null.
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	public void disablespen() {
		// Message 0 on the setting handler. The call returns before the handler runs.
		hideSettingHandler.sendEmptyMessage(0);
	}

	public void set_pen_color(int r, int g, int b) {
		// The handler reads the colour from the keys RED, GREEN and BLUE. Each is expected as a
		// 0..255 channel value.
		Bundle bundle = new Bundle();
		bundle.putInt("RED", r);
		bundle.putInt("GREEN", g);
		bundle.putInt("BLUE", b);
		Message msg = new Message();
		msg.setData(bundle);
		colorChangeHandler.sendMessage(msg);
	}

	public void toggle_Pen_Setting() {
		// Codes 1 and 2 go to the same handler as spen_setting, so spen_setting(1) and
		// spen_setting(2) act like these two toggles.
		canvasModeHandler.sendEmptyMessage(1);
	}

	public void toggle_eraser_Setting() {
		canvasModeHandler.sendEmptyMessage(2);
	}

	/**
	 * 3 undoes, 4 redoes.
	 */
	public void spen_setting(int command) {
		// Any code is passed through unchecked. Which codes the handler acts on is decided there.
		canvasModeHandler.sendEmptyMessage(command);
	}

	/**
	 * 0 clears and hides the canvas, 1 shows it over the pen rect, 2 clears it.
	 */
	public void spen_view(int mode) {
		penModeHandler.sendEmptyMessage(mode);
	}

	public void set_data(String path) {
		Bundle bundle = new Bundle();
		bundle.putString("PATH", path);
		Message msg = new Message();
		msg.setData(bundle);
		loadDataHandler.sendMessage(msg);
	}

	public void save_img(String path) {
		// Runs on the calling thread, unlike the other commands. A null from getData leaves any
		// existing file at path untouched.
		byte[] data = mCanvas.getData();
		if (data == null)
			return;
		try (FileOutputStream fos = new FileOutputStream(path)) {
			fos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void selectPenMode(View v) {
		// The view argument is ignored. Only the canvas mode changes.
		mCanvas.setCanvasMode(10);
	}
}
