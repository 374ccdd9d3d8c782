// Stand-in for the Samsung S Pen SDK canvas: a plain view keeping its mode, stroke settings, strokes and undo/redo state.
package com.samsung.spensdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class SCanvasView extends View {
	private static final float ERASER_RADIUS = 20;

	private static final class Stroke {
		final int color, style;
		final float width;
		final List<Float> pts = new ArrayList<>();

		Stroke(int color, int style, float width) {
			this.color = color;
			this.style = style;
			this.width = width;
		}

		/** Whether the eraser at x,y touches a segment of this stroke. */
		boolean near(float x, float y) {
			for (int i = 0; i < pts.size(); i += 2) {
				float ax = pts.get(i), ay = pts.get(i + 1);
				float dx = pts.get(Math.min(i + 2, pts.size() - 2)) - ax, dy = pts.get(Math.min(i + 3, pts.size() - 1)) - ay;
				float len = dx * dx + dy * dy, t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / len));
				if (Math.hypot(ax + t * dx - x, ay + t * dy - y) <= ERASER_RADIUS + width / 2) return true;
			}
			return false;
		}
	}

	private final SettingStrokeInfo stroke = new SettingStrokeInfo();
	private final boolean[] settingShown = new boolean[3];
	private final ArrayDeque<List<Stroke>> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<Stroke> strokes = new ArrayList<>(), before;
	private Stroke current;
	private int mode = 10;
	private boolean initialized;
	private SCanvasInitializeListener initListener;
	private HistoryUpdateListener historyListener;

	public SCanvasView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setSCanvasInitializeListener(SCanvasInitializeListener l) { initListener = l; }

	public void setHistoryUpdateListener(HistoryUpdateListener l) { historyListener = l; }

	/** The stand-in has no settings panel, so there are no panel changes to report. */
	public void setSettingStrokeChangeListener(SettingStrokeChangeListener l) {}

	public void setCanvasMode(int mode) { this.mode = mode; }

	public int getCanvasMode() { return mode; }

	/**
	 * Only records the flag and shows no settings popup, whereas the S Pen SDK displays its
	 * settings panel.
	 */
	public void showSettingView(int which, boolean show) { settingShown[which] = show; }

	public boolean isSettingViewVisible(int which) { return settingShown[which]; }

	public SettingStrokeInfo getSettingStrokeInfo() { return copy(stroke, new SettingStrokeInfo()); }

	public void setSettingStrokeInfo(SettingStrokeInfo info) { copy(info, stroke); }

	private static SettingStrokeInfo copy(SettingStrokeInfo from, SettingStrokeInfo to) {
		to.setStrokeColor(from.getStrokeColor());
		to.setStrokeStyle(from.getStrokeStyle());
		to.setStrokeWidth(from.getStrokeWidth());
		return to;
	}

	public boolean isUndoable() { return !undo.isEmpty(); }

	public boolean isRedoable() { return !redo.isEmpty(); }

	public void undo() {
		if (undo.isEmpty()) return;
		redo.push(strokes);
		strokes = undo.pop();
		changed();
	}

	public void redo() {
		if (redo.isEmpty()) return;
		undo.push(strokes);
		strokes = redo.pop();
		changed();
	}

	/** Clears the drawing; when not undoable the history goes too. */
	public void clearAll(boolean undoable) {
		List<Stroke> old = strokes;
		strokes = new ArrayList<>();
		if (undoable && !old.isEmpty()) {
			undo.push(old);
			redo.clear();
		} else if (!undoable) {
			undo.clear();
			redo.clear();
		}
		changed();
	}

	public byte[] getData() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeInt(strokes.size());
			for (Stroke s : strokes) {
				out.writeInt(s.color);
				out.writeInt(s.style);
				out.writeFloat(s.width);
				out.writeInt(s.pts.size());
				for (float f : s.pts) out.writeFloat(f);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Loads a drawing from getData() bytes (null or unreadable gives an empty canvas) and drops the history. */
	public boolean setData(byte[] data) {
		List<Stroke> loaded = new ArrayList<>();
		boolean ok = data != null;
		if (ok) {
			try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
				for (int n = in.readInt(); n > 0; n--) {
					Stroke s = new Stroke(in.readInt(), in.readInt(), in.readFloat());
					for (int k = in.readInt(); k > 0; k--) s.pts.add(in.readFloat());
					loaded.add(s);
				}
			} catch (IOException e) {
				loaded.clear();
				ok = false;
			}
		}
		strokes = loaded;
		undo.clear();
		redo.clear();
		changed();
		return ok;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			before = new ArrayList<>(strokes);
			if (mode == 10) strokes.add(current = new Stroke(stroke.getStrokeColor(), stroke.getStrokeStyle(), stroke.getStrokeWidth()));
			// falls through
		case MotionEvent.ACTION_MOVE:
			if (mode == 10 && current != null) {
				current.pts.add(x);
				current.pts.add(y);
			} else if (mode == 11) {
				strokes.removeIf(s -> s.near(x, y));
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			current = null;
			if (before != null && !before.equals(strokes)) {
				undo.push(before);
				redo.clear();
				changed();
			}
			before = null;
			return true;
		}
		return false;
	}

	private void changed() {
		invalidate();
		if (historyListener != null) historyListener.onHistoryChanged(isUndoable(), isRedoable());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!initialized) {
			initialized = true;
			post(() -> {
				if (initListener != null) initListener.onInitialized();
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Stroke s : strokes) {
			if (s.pts.isEmpty()) continue;
			paint.setColor(s.color);
			paint.setStrokeWidth(s.width);
			Path path = new Path();
			path.moveTo(s.pts.get(0), s.pts.get(1));
			for (int i = 2; i < s.pts.size(); i += 2) path.lineTo(s.pts.get(i), s.pts.get(i + 1));
			if (s.pts.size() > 2) canvas.drawPath(path, paint);
			else canvas.drawPoint(s.pts.get(0), s.pts.get(1), paint);
		}
	}
}
