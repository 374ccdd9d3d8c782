/*
 * Stores string key/value pairs in one AES-encrypted XML file on external storage. SetValue loads
 * the whole store through LoadXMLinMap, which decrypts it with decodeAES and parses each child of
 * root into a map. It then adds the pair, writes the map as plaintext to temp.xml, and calls
 * encryptFile to write the ciphertext to BluepinData.xml and delete the temporary file. getValue
 * uses the same load path and looks up one key. Both cipher methods take the key from
 * encrypt.getAESKey() and use the same fixed IV, which is what lets decodeAES read what
 * encryptFile wrote.
 */
package org.selvitec.lib;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class BluepinKeyChain {

	/**
	 * Both the encrypted store and the temporary plaintext temp.xml live in this folder.
	 */
	public static final String	BLUEPINDATA_FOLDER	= Environment.getExternalStorageDirectory() + "/data/buepin";

	public static final String	BLUEPINDATA_FILE	= "BluepinData.xml";
	
	static {
		// Runs once, when the class is first initialized; if the library cannot be loaded, the
		// class itself fails to load.
		System.loadLibrary("encrypt");
	}

	public BluepinKeyChain() {		
	}

	/**
	 * Decrypts the file at strFilePath and adds one entry per element text to map, keyed by the
	 * enclosing tag name; a repeated tag keeps the last value. It returns false on any exception,
	 * and map may then already hold the entries parsed before the failure.
	 */
	public boolean LoadXMLinMap(HashMap<String, String> map, String strFilePath) {
		boolean bRet 				= true;
		String sFilePath			= strFilePath;
		try {
			String currentTag 		= "";
			XmlPullParserFactory pf = XmlPullParserFactory.newInstance();
			XmlPullParser parser    = pf.newPullParser();
			FileInputStream fIn     = new FileInputStream(sFilePath);
			InputStream in			= decodeAES(fIn);
			parser.setInput(in,null);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {		    
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					currentTag = "";
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					// currentTag is cleared only by the matching close tag, so text after it, such
					// as indentation between elements, is not stored.
					if (currentTag.equals(parser.getName())) {
						currentTag = "";
					}
					break;
				case XmlPullParser.TEXT:
					// Text directly under root is skipped, so a value saved under the key "root"
					// is never read back.
					if (!currentTag.equals("root") && currentTag.length() > 0) {
						map.put(currentTag, parser.getText());
					} 
					break;									
				}
				eventType = parser.next();
			}
			fIn.close();			
		} catch(Exception e) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Rewrites the entire store to change one key. The existing file must load first; the new pair
	 * is then added, overwriting any earlier value for that key.
	 */
	public void SetValue(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();		
		File folder = new File(BLUEPINDATA_FOLDER);

		if(!new File(BLUEPINDATA_FOLDER).exists()) {
			folder.mkdirs();
		}

		File file = new File(BLUEPINDATA_FOLDER + "/" + "temp.xml");
		if(new File(BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE).exists()) { //Exists
			// If the current store cannot be decrypted or parsed, it returns without writing, so
			// that data is not replaced by a file holding only the new key.
			if(!LoadXMLinMap(map, BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE))
				return;
			// Removes any temp.xml left from an earlier run before it is recreated.
			file.delete();
		}

		map.put(key, value);
		try{
			file.createNewFile();
		}catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");
		}

		FileOutputStream fileos = null;
		try{
			fileos = new FileOutputStream(file);
		}catch(FileNotFoundException e) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}

		XmlSerializer serializer = Xml.newSerializer();

		try {
			serializer.setOutput(fileos, "UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "root");
			// Each key becomes an element name, so keys must be legal XML names.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				serializer.startTag(null, entry.getKey());
				serializer.text(entry.getValue());
				serializer.endTag(null, entry.getKey());				
			}
			serializer.endTag(null, "root");
			serializer.endDocument();
			serializer.flush();
			fileos.close();		
		} catch(Exception e) {
			Log.e("Exception", "error occurred while creating xml file");
			return;
		}

		// The input is a single file, so encryptFile swaps the "…/temp.xml" part of its path for
		// "…/BluepinData.xml" to get the output path, and the last argument, true, deletes
		// temp.xml afterwards.
		encryptFile(file, BLUEPINDATA_FOLDER + "/" + "temp.xml" , BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE, true);
	}

	/**
	 * Returns "" when the file is missing, cannot be loaded, or lacks the key, so callers cannot
	 * tell an empty value from an absent one.
	 */
	public String getValue(String key) {
		if(!new File(BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE).exists()) //Exists
			return "";

		HashMap<String, String> map			= new HashMap<String, String>();		
		if(!LoadXMLinMap(map, BLUEPINDATA_FOLDER + "/" + BLUEPINDATA_FILE))	{
			return "";
		}
		
		String strValue 					= map.get(key);
		if(strValue==null) {
			strValue						= "";
		}
		return strValue;
	}
	
	/**
	 * Reads the whole stream in 5 KB chunks through an AES/CBC/PKCS7 cipher from the "BC" provider
	 * and returns the full plaintext as an in-memory stream.
	 */
	public InputStream decodeAES(InputStream is_in) {
		ByteArrayOutputStream outputStream = null;
		try { 
			// The key is the string's bytes in the default charset; init throws unless that is 16,
			// 24 or 32 bytes.
			SecretKey secretkey                              = new SecretKeySpec(encrypt.getAESKey().getBytes(), "AES");
			byte[] iv                                        = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
			IvParameterSpec ivSpec                           = new IvParameterSpec(iv);
			Cipher cipher                                    = Cipher.getInstance("AES/CBC/PKCS7PADDING","BC");
			cipher.init(Cipher.DECRYPT_MODE, secretkey, ivSpec);
			int ibuffersize                                  = 5 * 1024;
			byte[] byte_buffer                               = new byte[ibuffersize];
			int nreadlen                                     =0;
			try { 
				outputStream = new ByteArrayOutputStream( );
				while((nreadlen = is_in.read(byte_buffer)) != -1)
				{
					outputStream.write(cipher.update(byte_buffer,  0, nreadlen));
				}
				// doFinal strips the padding and throws if the key or the data does not match.
				outputStream.write(cipher.doFinal( ));
			} finally {
				if (outputStream != null) {
					try { 
						outputStream.close( );
					} catch (IOException ex) {}
				}  
			}
			return new WeakReference<ByteArrayInputStream>(new ByteArrayInputStream(outputStream.toByteArray())).get();
		} catch (Exception ex) {
			System.out.println("NAME" + ex);
		}
		return new WeakReference<ByteArrayInputStream>(new ByteArrayInputStream(outputStream.toByteArray())).get();
	}	

	/**
	 * Encrypts input, or every file under it when it is a directory, into a path made by replacing
	 * id with od in each path. Parent directories are created as needed. Sources are deleted only
	 * when nFlag is true.
	 */
	public void encryptFile(File input, String id, String od, boolean nFlag ){
		byte [] iv		                                 = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
		File []f 										 = input.listFiles();
		// listFiles returns null for a plain file, so a single file is wrapped in a one-element
		// array.
		if(input.isFile() && f == null ) {
			f			                                 = new File[1];
			f[0]										 = input;
		}
		try { 
			SecretKey secretkey                          = new SecretKeySpec(encrypt.getAESKey().getBytes(), "AES");
			IvParameterSpec ivSpec                       = new IvParameterSpec(iv);
			Cipher cipher                                = Cipher.getInstance("AES/CBC/PKCS7PADDING","BC");
			cipher.init(Cipher.ENCRYPT_MODE, secretkey, ivSpec);
			for(File tf :f){
				String s									= "";
				String d									= "";
				if(tf.isDirectory()){
					// Nested directories are recursed with nFlag false, so only the top-level
					// files can be deleted.
					encryptFile(tf,id,od,false);
				}else if( tf.isFile() ) {
					s										= tf.getAbsolutePath().replace(id, od);
					d										= tf.getParent().replace(id, od);
					InputStream is          				= new WeakReference<BufferedInputStream>(new BufferedInputStream(new WeakReference<FileInputStream>(new FileInputStream(tf)).get())).get();
					new WeakReference<File>(new File(d)).get().mkdirs();
					int nreadlen                            =0;
					int nbufsize                            = 5*1024;
					byte[] byte_buffer                      = new byte[nbufsize];
					FileOutputStream fos					= new WeakReference<FileOutputStream>(new FileOutputStream(  new WeakReference<File>(new File(s)).get()  )).get();
					try { 
						while((nreadlen = is.read(byte_buffer)) != -1){
							// The cipher is reused for every file; doFinal resets it, so each file
							// starts from the same IV.
							fos.write(cipher.update(byte_buffer, 0, nreadlen));
						}
						fos.write(cipher.doFinal());
					} finally {
						if (is != null) 
							is.close();
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					}
					if(nFlag){
						tf.delete();
					}
				}
			}
		}catch (Exception ex) {
			// Any failure ends the loop, so the remaining files are not processed.
			Log.d("!", "encryptFile e : " + ex.getMessage());
		}
	}
}
