/*
 * Decrypts an AES/CBC stream fully into memory and sizes its read buffer from the device's RAM.
 * bufferSize is computed once, when the class loads, by readTotalRamMb, which parses the first
 * line of /proc/meminfo. decryptStream then reads the cipher stream in chunks of that size, feeds
 * each chunk to the cipher and returns a ByteArrayInputStream over the whole plaintext.
 */
package LORLEVIO.Util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStreamDecryptor {
	/**
	 * Bytes per read chunk; for example, readTotalRamMb returning 24 gives 24 * 1024 = 24576
	 * bytes.
	 */
	public static final int bufferSize = readTotalRamMb() * 1024;
    
    static byte[] iv = {0,0,0,0, 0,0,0,0,0,0,0,0,0,0,0,0};
    private static int cachedRamMb;

	static {
		// Static initializers run in text order, so this runs after bufferSize's initializer has
		// filled the cache and sets it back to 0; the next readTotalRamMb call reads /proc/meminfo
		// again.
		cachedRamMb = 0;
	}
	
	public static int readTotalRamMb() {
		int totalRam = 1000;
		
		int totalRamMb = 0;
	 	
		if (cachedRamMb != 0) {
			totalRamMb = cachedRamMb;
		} else {
			try {
				RandomAccessFile reader = new WeakReference<RandomAccessFile>(new RandomAccessFile("/proc/meminfo", "r")).get();
				String load = reader.readLine();
				        
				String[] totrm = load.split(" kB");

				String[] trm = totrm[0].split(" ");

				// Takes the last space-separated token before " kB" on the first line, so
				// "MemTotal:  2000000 kB" gives 2000000.
				totalRam = Integer.parseInt(trm[trm.length - 1]);
		       	  
				totalRam = Math.round(totalRam / 1024);
		       	  
				Log.i("!",  "< readTotalRam() >" + totalRam);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
	        
			// Turns MB into the bufferSize multiplier: 1953 / 80.3 = 24.3, rounded to 24; if
			// reading or parsing failed, the 1000 fallback gives 12.
			totalRamMb = Math.round((float)totalRam / 80.3F);
			
			cachedRamMb = totalRamMb;
		}
		
		return totalRamMb;
	}
	
	/**
	 * Decrypts an AES/CBC encrypted stream into an in-memory stream.
	 */
	public static InputStream decryptStream(InputStream cipherInputStream, String key) {
		ByteArrayOutputStream byteArrayOutputStream = null;

		try {
			//create the secretKey using String key and cipher using AES algorithm
			SecretKey secretKey = new WeakReference<SecretKey>(new SecretKeySpec(key.getBytes(), "AES")).get();
			IvParameterSpec ivparameterspec = new WeakReference<IvParameterSpec>(new IvParameterSpec(iv)).get();
			Cipher cipher = new WeakReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC")).get();
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivparameterspec);
			
			//read cipherInputStream and decrypt data
			byte[] buff = new WeakReference<byte[]>(new byte[bufferSize]).get();
			
			try {
				byteArrayOutputStream = new WeakReference<ByteArrayOutputStream>(new ByteArrayOutputStream()).get();

				int offset;
				while ((offset = cipherInputStream.read(buff)) != -1) {
					byte cipherBuff[] = cipher.update(buff, 0, offset);
					byteArrayOutputStream.write(cipherBuff);
				}
				
				// doFinal checks and strips the PKCS7 padding of the last block, so a wrong key or
				// damaged data usually fails here.
				byte cipherBuff[] = cipher.doFinal();
				byteArrayOutputStream.write(cipherBuff);
			} finally {
				 if(byteArrayOutputStream!=null) try{ byteArrayOutputStream.close(); } catch(IOException ioex){}
			}
		}catch (Exception ex) {
		    System.out.println("NAME" + ex);
		}
		
		InputStream dec = new WeakReference<ByteArrayInputStream>(new ByteArrayInputStream(byteArrayOutputStream.toByteArray())).get();
		
		return dec;
	}

}
