/*
 * Encrypts and decrypts strings, files and streams with AES in CBC mode with PKCS7 padding through
 * the "BC" provider, using the shared static iv. The key is the text held in bluepinKey by the AES
 * instance that NDKActivity.BSC_Activity returns. Each crypto method builds its own key spec and
 * Cipher on every call, so setBluepinKey must have stored a usable key on that instance before any
 * of them runs. Strings travel as Base64 without line wrapping. Alongside sit helpers for a cached
 * memory-derived rate, date formatting and reading a stream into text.
 */
package Bluepin.lib;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES
{
    /**
     * getRambyRate stores its result here and returns it on later calls; zero means not computed
     * yet.
     */
    private static int cachedRate;
    
    /**
     * Every cipher init in this class uses this iv, so encryption and decryption agree only while
     * it holds the same bytes; reassigning it makes earlier ciphertext fail to decrypt.
     */
    public static byte[] iv;
    /**
     * Chunk size in bytes for streaming through the cipher; encryptFile and inputstreamcrypt
     * allocate buffers of this length.
     */
    public static final int BUFFER_SIZE = 5120;
    /**
     * Key text whose platform-default-encoded bytes become the AES key; AES accepts only 16, 24 or
     * 32 key bytes, and any other length makes cipher init throw.
     */
    private String bluepinKey;

    
    static {
        iv = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        cachedRate = 0;
    }
    
    public AES() {
        super();
        this.bluepinKey = "";
    }
    
    /**
     * Reverses encryptString: Base64-decodes without wrapping, decrypts with the shared key and
     * iv, and builds text with the platform default charset. Any failure, such as non-Base64
     * input, a wrong key or bad padding, returns the input unchanged, so a caller gets the same
     * string back whether decryption failed or was never needed.
     */
    public static String decryptString(String src) {
        try {
            final byte[] encrypted = Base64.decode(src, Base64.NO_WRAP);
            final String key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
            final WeakReference<SecretKeySpec> secretKeySpec = new WeakReference<SecretKeySpec>(new SecretKeySpec(key.getBytes(), "AES"));
            final SecretKey sKey = secretKeySpec.get();
            final WeakReference<IvParameterSpec> ivParameterSpec = new WeakReference<IvParameterSpec>(new IvParameterSpec(AES.iv));
            final IvParameterSpec ivSpec = ivParameterSpec.get();
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.DECRYPT_MODE, sKey, ivSpec);
            final byte[] result = cipher.doFinal(encrypted);
            src = new String(result, 0, result.length);
            return src;
        }
        catch (Exception ex) {
            return src;
        }
    }
    
    /**
     * Encrypts one file, or every file under a directory recursively, writing each to the path
     * made by replacing every occurrence of sourcePrePath with targetPrePath in its absolute path.
     * Example: /a/src/x.txt with prefixes /a/src and /a/enc is written to /a/enc/x.txt after
     * /a/enc is created. Recursive calls pass false, so only files directly in the top-level
     * target can be deleted. The first exception, including a path that is neither directory nor
     * file, ends all remaining work and is only logged.
     */
    public static void encryptFile(final File targetPath, final String sourcePrePath, final String targetPrePath, final boolean is_del_before_file) {
        File[] children = null;
        if (targetPath.exists() && targetPath.isDirectory()) {
            children = targetPath.listFiles();
        }
        else if (targetPath.isFile() && children == null) {
            children = new File[] { targetPath };
        }
        try {
            final String key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
            final WeakReference<SecretKeySpec> secretKeySpec = new WeakReference<SecretKeySpec>(new SecretKeySpec(key.getBytes(), "AES"));
            final SecretKey sKey = secretKeySpec.get();
            final WeakReference<IvParameterSpec> ivParameterSpec = new WeakReference<IvParameterSpec>(new IvParameterSpec(AES.iv));
            final IvParameterSpec ivSpec = ivParameterSpec.get();
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, sKey, ivSpec);
            // One Cipher serves every file in this call; doFinal returns it to its initialized
            // state, so each file is encrypted independently from the same key and iv.
            final int count = children.length;
            int i = 0;
            while (i < count) {
                final File child = children[i];
                if (child.isDirectory()) {
                    encryptFile(child, sourcePrePath, targetPrePath, false);
                }
                else if (child.isFile()) {
                    final String abpath = child.getAbsolutePath();
                    final String targetFilePath = abpath.replace(sourcePrePath, targetPrePath);
                    String targetFolder = child.getParent();
                    targetFolder = targetFolder.replace(sourcePrePath, targetPrePath);
                    final WeakReference<FileInputStream> inputRef = new WeakReference<FileInputStream>(new FileInputStream(child));
                    final InputStream is = new WeakReference<BufferedInputStream>(new BufferedInputStream(inputRef.get())).get();
                    final WeakReference<File> folderRef = new WeakReference<File>(new File(targetFolder));
                    folderRef.get().mkdirs();
                    final byte[] buffer = new WeakReference<byte[]>(new byte[5120]).get();
                    final WeakReference<FileOutputStream> outputRef = new WeakReference<FileOutputStream>(new FileOutputStream(new WeakReference<File>(new File(targetFilePath)).get()));
                    final FileOutputStream output = outputRef.get();
                    try {
                        int number = 0;
                        // Ciphertext is written as whole blocks become available; the last partial
                        // block plus padding comes from doFinal.
                        while ((number = is.read(buffer)) != -1) {
                            output.write(cipher.update(buffer, 0, number));
                        }
                        output.write(cipher.doFinal());
                    }
                    finally {
                        if (is != null) {
                            is.close();
                        }
                        if (output != null) {
                            output.flush();
                            output.close();
                        }
                    }
                    // The source is deleted only after both streams are closed and only if no
                    // exception was thrown for this file.
                    if (is_del_before_file) {
                        child.delete();
                    }
                }
                ++i;
            }
        }
        catch (Exception e) {
            Log.d("!", "encryptFile e : " + e.getMessage());
        }
    }
    
    /**
     * Encrypts the text's platform-default-charset bytes and returns Base64 without line breaks,
     * or null on any failure, unlike decryptString, which returns its input. With the iv fixed,
     * equal inputs under one key always give equal output.
     */
    public static String encryptString(String src) {
        try {
            final String key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
            final WeakReference<SecretKeySpec> secretKeySpec = new WeakReference<SecretKeySpec>(new SecretKeySpec(key.getBytes(), "AES"));
            final SecretKey sKey = secretKeySpec.get();
            final WeakReference<IvParameterSpec> ivParameterSpec = new WeakReference<IvParameterSpec>(new IvParameterSpec(AES.iv));
            final IvParameterSpec ivSpec = ivParameterSpec.get();
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, sKey, ivSpec);
            final byte[] encrypted = cipher.doFinal(src.getBytes());
            src = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            return src;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Reads the first line of /proc/meminfo, takes the last space-separated number before " kB",
     * turns kB into MB by integer division and divides by 80.3 with rounding. Example: "MemTotal:
     * 2048000 kB" gives 2000 MB and round(24.9) = 25. If reading fails, 1000 is used, giving 12.
     */
    public static int getRambyRate() {
        int result = 1000;
        if (AES.cachedRate != 0) {
            return AES.cachedRate;
        }
        try {
            final WeakReference<RandomAccessFile> fileRef = new WeakReference<RandomAccessFile>(new RandomAccessFile("/proc/meminfo", "r"));
            final RandomAccessFile rdf = fileRef.get();
            final String load = rdf.readLine().split(" kB")[0];
            final String[] token = load.split(" ");
            result = Integer.parseInt(token[token.length - 1]);
            result = Math.round(result / 1024);
            Log.i("!", "< readTotalRam() >" + result);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // A result that rounds to 0 is stored as 0, which counts as not computed, so the next call
        // reads the file again.
        result = Math.round(result / 80.3f);
        return AES.cachedRate = result;
    }
    
    /**
     * Decrypts a whole stream into memory and returns a new stream over the plaintext; the given
     * stream is read to its end but not closed. Null is returned only when setup fails before the
     * output buffer exists; a failure while reading or at doFinal, such as bad padding, is printed
     * and the bytes decrypted so far are returned instead.
     */
    public static InputStream inputstreamcrypt(InputStream inputstream) {
    ByteArrayOutputStream output = null;
    
    try {
        String key = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
        WeakReference<SecretKeySpec> secretKeySpec = new WeakReference<SecretKeySpec>(new SecretKeySpec(key.getBytes(), "AES"));
        SecretKey sKey = secretKeySpec.get();
        WeakReference<IvParameterSpec> ivParameterSpec = new WeakReference<IvParameterSpec>(new IvParameterSpec(AES.iv));
        IvParameterSpec ivSpec = ivParameterSpec.get();
        WeakReference<Cipher> cipherRef = new WeakReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC"));
        Cipher cipher = cipherRef.get();
        cipher.init(Cipher.DECRYPT_MODE, sKey, ivSpec);
        WeakReference<byte[]> buffer = new WeakReference<byte[]>(new byte[5120]);
        WeakReference<ByteArrayOutputStream> outputRef = new WeakReference<ByteArrayOutputStream>(new ByteArrayOutputStream());
        byte[] data = buffer.get();
        output = outputRef.get();
        
        try {
            int number = 0;
            while ((number = inputstream.read(data)) != -1) {
                output.write(cipher.update(data, 0, number));
            }
            output.write(cipher.doFinal());
        } finally {
            if (output != null) {
                try {
                    // Closing a ByteArrayOutputStream keeps its contents, so toByteArray below
                    // still works.
                    output.close();
                } catch (IOException ex) {
                }
            }
        }
    } catch (Exception e) {
    	System.out.println("NAME"+e);
    }
    if (output == null) {
        return null;
    }
        
    WeakReference<ByteArrayInputStream> inputRef = new WeakReference<ByteArrayInputStream>(new ByteArrayInputStream(output.toByteArray()));
    return inputRef.get();
}


    /**
     * Formats epoch milliseconds in the default time zone; java.sql.Date keeps the time of day, so
     * hours, minutes and seconds are filled in.
     */
    public static String parseDate(final long time) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }
    
    /**
     * Reads the whole stream as text in the platform default charset, 1024 chars at a time, and
     * closes the input even when reading fails.
     */
    public static String writeF(final InputStream input) throws IOException {
        final Writer writer = new StringWriter();
        final char[] buffer = new char[1024];
        try {
            final Reader reader = new BufferedReader(new InputStreamReader(input));
            int length;
            while ((length = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, length);
            }
        }
        finally {
            input.close();
        }
        return writer.toString();
    }
    
    public String getBluepinKey() {
        return this.bluepinKey;
    }
    
    public void setBluepinKey(final String str) {
        this.bluepinKey = str;
    }
}
