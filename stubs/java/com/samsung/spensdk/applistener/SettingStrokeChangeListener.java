// Stand-in for the Samsung S Pen SDK settings-panel listener (the stand-in has no panel, so it reports nothing).
package com.samsung.spensdk.applistener;

public interface SettingStrokeChangeListener {
}
