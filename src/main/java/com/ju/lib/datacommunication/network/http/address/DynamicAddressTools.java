/*
 * Static helpers for the address cache: decrypt turns one hex string into text, and the file
 * methods write, read and test for the cache file. Errors are mostly logged or swallowed here, so
 * decrypt and readFromFile2 yield null instead of throwing.
 */
package com.ju.lib.datacommunication.network.http.address;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DynamicAddressTools {

	/**
	 * Parses addr as hex, runs it through AddressCipher set up with the key and IV below, and
	 * decodes the output as UTF-8. Any failure, including bad hex, returns null.
	 */
	public static String decrypt(String addr) {
		String result = null;
		try {
			AddressCipher cipher = new AddressCipher();
			byte[] key = "".getBytes("UTF-8");
			byte[] iv = "".getBytes("UTF-8");
			byte[] inbuf = HexCodec.hexToBytes(addr);
			cipher.init(key, iv);
			byte[] outbuf = cipher.decrypt(inbuf);
			result = new String(outbuf,"UTF-8");
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public static void saveToFile(String fileContent, String filePath) throws Exception {
		long beginTime = System.currentTimeMillis();
		FileOutputStream fop = null;
		try {
			File file = new File(filePath);
			// Creates missing parent directories and the file; an existing file is truncated and
			// overwritten, not appended to.
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
				file.createNewFile();
			}
			fop = new FileOutputStream(file);
			// getBytes() uses the platform default charset, and the reader below decodes with the
			// default charset too, so both sides agree on one device.
			fop.write(fileContent.getBytes());
			fop.close();
		} catch (Exception e) {
			e.printStackTrace();
			HttpLog.w("DynamicAddressTools","saveObjectToFile()  exception : ",e.toString());
		}finally{
			if(fop != null){
				try {
					fop.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		long endTime = System.currentTimeMillis();
		HttpLog.d("DynamicAddressTools","saveObjectToFile()  duration : ",endTime - beginTime);
	}

	public static String readFromFile2(String path) {
		HttpLog.d("DynamicAddressTools","readFromFile()  enter");
		long beginTime = System.currentTimeMillis();
		String resultStr = null;
		StringBuilder result = new StringBuilder();
		FileInputStream fis = null;
		BufferedReader sr = null;
		try {
			fis = new FileInputStream(path);
			sr = new BufferedReader(new InputStreamReader(fis));
			String line = null;
			// readLine strips line breaks, so a multi-line file is joined into one line. JSON
			// stays valid, since whitespace between its tokens can be dropped.
			while((line = sr.readLine()) != null){
				result.append(line);
			}
			resultStr = result.toString();
		} 
		catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(sr != null){
				try {
					sr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
		long endTime = System.currentTimeMillis();
		HttpLog.d("DynamicAddressTools","readFromFile()  duration : ",endTime - beginTime);
		return resultStr;
	}

	/**
	 * @return true if file exists 
	 */
	public static boolean fileExists(final String path) {
		return new File(path).exists();
	}
}
