/*
 * Fetches the address table from the dynamic-host service and caches it in ADDRESS.json under the
 * root path. The remote call sends the domain version and fixed client fields as signed headers
 * and parses the XML reply. When resultCode is 0 it saves the reply as JSON, and getAddressLocal
 * reads that file back. Neither method decrypts addresses, so the file holds them as the server
 * sent them.
 */
package com.ju.lib.datacommunication.network.http.address;

import com.ju.lib.datacommunication.network.http.HttpFacade;
import com.ju.lib.datacommunication.network.http.core.HttpResponse;
import com.ju.lib.datacommunication.network.http.core.signature.DefaultSignature;
import com.ju.lib.datacommunication.network.http.core.signature.SignatureUtils;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class DynamicAddressManager {
	
	private String addressFilePath;
	
	public static final String DYNAMICHOST = "https://dynhost.example";
	
	private String appVersion;

	private String deviceId;
	
	public DynamicAddressManager(String rootPath,String appVersion,String deviceId){
		this.addressFilePath = rootPath + "/ADDRESS.json";
		this.appVersion = appVersion;
		this.deviceId = deviceId;
	}
	
	/**
	 * Returns null when the request fails or has no body. Otherwise it returns what the XML parser
	 * produced, even with a non-zero resultCode, and the caller decides. A failed save is only
	 * logged.
	 */
	public AddressResponse getAddressFromRemote(String domainVersion) throws Exception{
		AddressResponse result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("domainVersion", domainVersion);
		addCommonParams(params);
		// The signature covers every entry in params; the sign header is added afterwards and is
		// not part of what was signed.
		String sign = SignatureUtils.sign(params, SignatureUtils.defaultKey());
		HttpResponse resp = HttpFacade.getInstance().newRequest()
				.setUrl(DYNAMICHOST + "/pds/getAppPlatformDomainList")
				.addHeaders(params).addHeader("sign", sign)
				.addSignature(new DefaultSignature())
				.execute();
		if(resp != null && resp.isSuccess() && resp.body() != null){
			String xml = resp.body().string();
			HttpLog.i("DynamicAddressManager","filepath:" + xml);
			result = AddressResponse.parseXmlToObject(xml);
			try{
				if(result != null && result.resultCode == 0){
					HttpLog.i("DynamicAddressManager","filepath:" + this.addressFilePath);
					saveAddressToFile(result);
				}
			}catch(Exception e){
				HttpLog.i("DynamicAddressManager","save file fail:" + e.toString());
			}
		}
		return result;
	}
	
	private void saveAddressToFile(AddressResponse result) throws Exception{
		String jsonStr = AddressResponse.parseToString(result);
		HttpLog.i("DynamicAddressManager","save file content:" + jsonStr);
		DynamicAddressTools.saveToFile(jsonStr, addressFilePath);
		HttpLog.i("DynamicAddressManager","save file success");
	}
	
	/**
	 * Throws FileNotFoundException when no cache exists. Returns null when the file is empty or
	 * unreadable, or when the parser rejects it for a non-zero resultCode or no services.
	 */
	public AddressResponse getAddressLocal() throws Exception{
		if(!DynamicAddressTools.fileExists(addressFilePath)){
			throw new FileNotFoundException("file not found");
		}
		String json = DynamicAddressTools.readFromFile2(addressFilePath);
		HttpLog.i("DynamicAddressManager","read from file success:" + json);
		AddressResponse result = null;
		if(json != null && !"".equals(json)){
			result = AddressResponse.parseJsonToObject(json);
		}
		HttpLog.i("DynamicAddressManager","read from file success");
		return result;
	} 
	
	private void addCommonParams(Map<String, String> params) {
		params.put("appVersion", "" + appVersion);
		params.put("refAppKey", "");
		params.put("version", "7.4");
		params.put("timeStamp", ""
				+ System.currentTimeMillis() / 1000);
		params.put("format", "0");
		params.put("languageId", "0");
		params.put("sourceType", "1");
		params.put("deviceId",deviceId);
	}

}
