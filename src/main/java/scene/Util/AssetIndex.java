/*
 * Builds an in-memory directory listing of the app's assets from the text asset "asset.index", one
 * path per line, and answers lookups by directory. The constructor feeds every line to parseLine,
 * which groups consecutive lines sharing a directory prefix into one list. getFiles then returns
 * that list, or null with a log message.
 */
package scene.Util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public final class AssetIndex
{
  private String currentDir = null;
  private ArrayList<String> currentFiles = null;
  private HashMap<String, ArrayList<String>> directories = new HashMap();

  public AssetIndex(AssetManager assetManager)
  {
    InputStream inputStream = null;
    Scanner localScanner = null;
    try
    {
      // If the index cannot be opened or read, the error is only logged and the map stays empty,
      // so every getFiles call returns null.
      inputStream = assetManager.open("asset.index");
      localScanner = new Scanner(new BufferedInputStream(inputStream));
      while (localScanner.hasNextLine())
      {
        String filename = localScanner.nextLine();
        parseLine(filename);
      }

      if (localScanner != null)
        localScanner.close();
      inputStream.close();
    }
    catch (IOException e)
    {
      Log.d("IU", "error " + e);
    }
    finally
    {
      if (localScanner != null)
        localScanner.close();
      if (inputStream != null)
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          Log.d("IU", "error " + e);
        }
    }
  }

  private void parseLine(String line)
  {
    // 47 is '/'
    int index = line.lastIndexOf(47);

    String filename = line.substring(index + 1);
    // Keys keep the trailing slash, so "img/a.png" is filed under "img/", and getFiles must be
    // called with "img/".
    String dir = line.substring(0, index + 1);
    // Grouping relies on lines being ordered by directory. For "a/x", "b/y", "a/z", the second
    // "a/" entry replaces the first, leaving "a/" with only "z".
    if (!dir.equalsIgnoreCase(this.currentDir)) {
      this.currentFiles = new ArrayList();
      this.currentDir = dir;
      this.directories.put(this.currentDir, this.currentFiles);
    }

    this.currentFiles.add(filename);
  }

  public ArrayList<String> getFiles(String path)
  {
    ArrayList files = null;

    if (this.directories.containsKey(path))
      files = this.directories.get(path);
    else
      Log.d("IU", "Did you remake asset.index?");

    return files;
  }
}
