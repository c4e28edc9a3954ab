/*
 * Models the address-table reply and converts it between three forms: server XML read by
 * parseXmlToObject, a JSON cache written by parseToString and read back by parseJsonToObject, and
 * a log string. In the JSON layout, appServiceList holds entries of addressType plus an
 * addressList of objects, each with one address. Both JSON methods use the same keys, so a saved
 * response reloads with the same fields. parseXmlToObject reports failure by returning null, while
 * the JSON methods let JSON errors propagate.
 */
package com.ju.lib.datacommunication.network.http.address;

import android.text.TextUtils;
import android.util.Xml;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AddressResponse {
	
	public int resultCode;
	public String domainVersion;
	public long timeStampRet;
	/**
	 * Starts as an empty copy-on-write list. The XML parser replaces it with an ArrayList when an
	 * appServiceList tag is present, and the JSON parser replaces it with a new copy-on-write
	 * list.
	 */
	public List<AddressInfo> appServiceList;
	
	public AddressResponse(){
		appServiceList = new CopyOnWriteArrayList<AddressInfo>();
	}
	
	@Override
	public String toString() {
		StringBuffer ret = new StringBuffer();
		
		ret.append("{");
		ret.append("resultCode:");
		ret.append(resultCode);
		ret.append(";");
		ret.append("timeStampRet:");
		ret.append(timeStampRet);
		ret.append(";");
		ret.append("domainVersion:");
		ret.append(domainVersion);
		ret.append(";");		
		ret.append("appServiceList:");
		for(AddressInfo addressInfo:appServiceList){
			ret.append("addressInfo:");
			ret.append(addressInfo.toString());
			ret.append(";");
		}
		ret.append("}");

		return ret.toString();
	}
	
	/**
	 * Walks the XML with a pull parser, holding the current service list, service entry and
	 * address list as locals. Opening tags create them, addressType and address text fills them,
	 * and the matching closing tags attach them to their parent. Empty input returns null, and so
	 * does any exception while parsing.
	 */
	public static AddressResponse parseXmlToObject(String xmlContent) {
		if (TextUtils.isEmpty(xmlContent)) {
			return null;
		}

		HttpLog.i("AddressResponse","addresslist back:" + xmlContent);
		AddressResponse addressresponse = new AddressResponse();

		InputStream instr = null;

		try {
			instr = new ByteArrayInputStream(xmlContent.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			 XmlPullParser parser = Xml.newPullParser();
			 parser.setInput(instr, "UTF-8");
			 
			 int eventType = parser.getEventType();
			 //parse the XML file,exit "while" until document end is parsed 
			 AddressInfo addressinfo = null;
			 List<String> mAddressList = null;
			 List<AddressInfo> appServiceList = null;
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				 switch (eventType) {
				 case XmlPullParser.START_DOCUMENT:
					 break;
				 case XmlPullParser.START_TAG:
					 String tagName = parser.getName();
					 // In this branch resultCode, timeStampRet and response match without regard
					 // to case; the other tag names must match exactly.
					 if (tagName.equalsIgnoreCase("response")) {
						 //skip the "response" parent.
					 } else if (tagName.equalsIgnoreCase("resultCode")) {
						 String text = parser.nextText();
						 if (text != null && !text.equals("")) {
							 // Non-numeric text throws NumberFormatException, which makes the
							 // whole parse return null.
							 addressresponse.resultCode = Integer.valueOf(text);
						 }
					 } else if (tagName.equalsIgnoreCase("timeStampRet")) {
						 String text = parser.nextText();
						 if (text != null && !text.equals("")) {
							 // The value is scaled by 1000, e.g. 1700 becomes 1,700,000. The JSON
							 // reader does not rescale, so the cached file keeps the scaled value.
							 addressresponse.timeStampRet = Long.valueOf(text)*1000;
						 }
					 }
					 else if (tagName.equals("domainVersion")) {
						 String text = parser.nextText();
					 	 if (text != null && !text.equals("")) {
						 	addressresponse.domainVersion = text;
						 }	
					 }
					 else if (tagName.equals("appServiceList")) {
						 appServiceList = new ArrayList<AddressInfo>();
					 }
					 else if (tagName.equals("addressInfo")) {
						 addressinfo = new AddressInfo();
					 }
					 else if (tagName.equals("addressType")) {
						 String text = parser.nextText();
					 	 if (text != null && !text.equals("")) {
					 		 // An addressType tag outside an addressInfo leaves addressinfo null,
					 		 // and the resulting exception makes the parse return null.
					 		 addressinfo.addresstype = text;
						 }		 
					 }
					 else if (tagName.equals("addressList")) {
						 mAddressList = new ArrayList<String>();
					 }
					 else if (tagName.equals("address")) {
						 String text = parser.nextText();
					 	 if (text != null && !text.equals("")) {
					 		 // Empty address text is dropped here, while the JSON reader keeps an
					 		 // empty placeholder.
					 		 mAddressList.add(text);
						 }
					 }
					 break;

				 case XmlPullParser.END_TAG:
					 String name = parser.getName();
					 if (name.equals("addressList")) {
						 // Hands the collected addresses to the current entry and clears the
						 // holder, so an address tag outside any list ends the parse with null.
						 addressinfo.addressList = mAddressList;
						 mAddressList = null;
					 }
					 else if (name.equalsIgnoreCase("addressInfo")) {
						 appServiceList.add(addressinfo);
						 addressinfo = null;
					 }
					 else if (name.equalsIgnoreCase("appServiceList")) {
						 // Without an appServiceList tag the constructor's empty list stays in
						 // place.
						 addressresponse.appServiceList = appServiceList;
						 appServiceList = null;
					 }
				 	 break;
				 }
				 //continue to parse next node
				 eventType = parser.next();
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
			 addressresponse = null;
		 } finally {
			 try {
				 if (instr != null) {
					 instr.close();
				 }
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		}
		return addressresponse;
	}
	
	/**
	 * Returns null for empty input, a non-zero resultCode, or a missing or empty appServiceList,
	 * and a missing timeStampRet makes getLong throw. A missing addressType or domainVersion
	 * becomes an empty string through optString.
	 */
	public static AddressResponse parseJsonToObject(String jsonContent) throws Exception{
		if (jsonContent == null || "".equals(jsonContent)) {
			return null;
		}

		JSONObject jsonObject = new JSONObject(jsonContent);
		int resultCode = jsonObject.optInt("resultCode");
		if(resultCode != 0){
			return null;
		}
		
		AddressResponse appServicesResponse = new AddressResponse();
		appServicesResponse.resultCode = resultCode;
		appServicesResponse.domainVersion = jsonObject.optString("domainVersion");
		appServicesResponse.timeStampRet = jsonObject.getLong("timeStampRet");

		JSONArray servicesArray = jsonObject.optJSONArray("appServiceList");
		if(servicesArray == null || servicesArray.length() == 0){
			return null;
		}

		List<AddressInfo> appServiceList = new CopyOnWriteArrayList<AddressInfo>();
		int serviceCount = servicesArray.length();
		for(int j = 0; j < serviceCount; j ++){
			AddressInfo service = new AddressInfo();
			JSONObject serviceJo = servicesArray.getJSONObject(j);
			service.addresstype = serviceJo.optString("addressType");
			
			JSONArray addrArray = serviceJo.optJSONArray("addressList");
			List<String> addrList = new ArrayList<String>();
			if(addrArray != null){
				int addrCount = addrArray.length();
				for(int i = 0; i < addrCount; i ++){
					JSONObject joSub = addrArray.optJSONObject(i);
					if(joSub != null){
						addrList.add(joSub.optString("address"));
					} else {
						// A non-object entry keeps its slot as an empty string, so positions still
						// match the JSON array.
						addrList.add("");
					}
				}
			}
			// A service without addressList gets an empty list, never null.
			service.addressList = addrList;
			
			appServiceList.add(service);
		}
		appServicesResponse.appServiceList = appServiceList;

		return appServicesResponse;
	}

	/**
	 * Writes the keys that parseJsonToObject reads. A null service list is written as an empty
	 * array, and a null addressList as an empty addressList array.
	 */
	public static String parseToString(AddressResponse appServicesResponse) throws Exception{
		if(appServicesResponse == null){
			return null;
		}

		JSONObject responseJo = new JSONObject();
		responseJo.put("resultCode", appServicesResponse.resultCode);
		responseJo.put("domainVersion", appServicesResponse.domainVersion);
		responseJo.put("timeStampRet", appServicesResponse.timeStampRet);

		JSONArray servicesArray = new JSONArray();
		List<AddressInfo> appServiceList = appServicesResponse.appServiceList;
		if (appServiceList != null) {
			for (AddressInfo service: appServiceList) {
				JSONObject serviceJo = new JSONObject();
				serviceJo.put("addressType", service.addresstype);
				
				JSONArray addrArray = new JSONArray();
				if (service.addressList != null) {
					for (String address: service.addressList) {
						JSONObject joSub = new JSONObject();
						joSub.put("address", address);
						addrArray.put(joSub);
					}
				}
				serviceJo.put("addressList", addrArray);
				
				servicesArray.put(serviceJo);
			}
		}
		responseJo.put("appServiceList", servicesArray);

		return responseJo.toString();
	}
}
