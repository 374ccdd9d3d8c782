package IU.bundle;

import java.util.HashMap;

/**
 * This is the menu that owns the items. isDeleteMode is true while the menu is in delete mode.
 */
public abstract interface BundleActionListener {

    public abstract void unmarkForDelete(String name);

    public abstract void markForDelete(String name, String folder);

    public abstract void deleteMarked(HashMap<String, String> selectedFiles);

    public abstract boolean isDeleteMode();

}
