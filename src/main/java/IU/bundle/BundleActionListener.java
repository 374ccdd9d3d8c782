package IU.bundle;

import java.util.HashMap;

/**
 * This is the menu that owns the items. isReady is true while the menu is in delete mode.
 */
public abstract interface BundleActionListener {

    public abstract void playPath(String path);

    public abstract void playPathWithSub(String path, String optionPath);

    public abstract void setParams(HashMap<String, String> selectedFiles);

    public abstract boolean isReady();

}
