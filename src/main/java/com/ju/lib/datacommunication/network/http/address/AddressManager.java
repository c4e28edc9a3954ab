/*
 * Keeps a table of server addresses keyed by address type and picks one at random for callers,
 * falling back to the key itself when nothing is known. start() posts a local load on a dedicated
 * handler thread. A loaded file schedules a remote refresh a day later, while a missing or
 * unreadable file triggers an immediate remote fetch. A successful fetch replaces the shared
 * response, decrypts its entries and reschedules itself daily, and a failure retries with a
 * growing delay. Both tasks run on the same looper, so they never run at the same time.
 */
package com.ju.lib.datacommunication.network.http.address;

import android.os.Handler;
import android.os.HandlerThread;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AddressManager implements AddressProvider{

	private DynamicAddressManager dynamicManager;
	private AddressResponse addressResponse;
	/**
	 * Created lazily by getInstance; arguments passed on later calls are ignored once it exists.
	 */
	private static AddressManager instance;
	private HandlerThread handlerThread;
	private Handler handler;
	/**
	 * Multiplier for the retry delay: each failed fetch waits retryCount × 3 minutes and then
	 * raises it, up to 480, so the longest wait is 480 × 3 = 1440 minutes, one day.
	 */
	private int retryCount = 1;
	private static final String LOG_TAG = "";
	
	public AddressManager(String rootpath,String appversion,String deviceId){
		dynamicManager = new DynamicAddressManager(rootpath,appversion,deviceId);
		handlerThread = new HandlerThread("DnamicAddress");
		handlerThread.start();
		// The thread is started before this call so its looper exists when the handler is built on
		// it.
		initHandler();
	}
	
	/**
	 * Double-checked creation of the shared instance; the first caller's root path, app version
	 * and device id fix the configuration.
	 */
	public final static AddressManager getInstance(String rootpath,String appversion,String deviceId){
		if(instance == null){
			synchronized(AddressManager.class){
				if(instance == null){
					instance = new AddressManager(rootpath,appversion,deviceId);
				}
			}
		}
		return instance;
	}
	
	private void initHandler(){
		handler = new Handler(handlerThread.getLooper());
	}
	
	@Override
	public void start(){
		// Runs the local load at once on the handler thread; calling start again replaces a
		// still-pending load instead of queuing a second one.
		postTask(localLoadTask,0);
	}
	
	/**
	 * Returns the list of the first entry whose type equals prifix, or a one-element list holding
	 * prifix itself when there is no response, no matching type, an empty list, or an exception. A
	 * match hands back the response's own list object, not a copy.
	 */
	public List<String> getAddresses(String prifix){
		List<String> result = new ArrayList<String>();
		try{
			if(addressResponse != null && addressResponse.appServiceList != null){
				for(AddressInfo address:addressResponse.appServiceList){
					if(prifix.equals(address.addresstype)){
						if(address.addressList != null && !address.addressList.isEmpty()){
							result = address.addressList;
							HttpLog.i(LOG_TAG,"get address sucess:" + result.toString());
						}else{
							HttpLog.i(LOG_TAG,"address found null:" + prifix);
							result.add(prifix);
						}
						return result;
					}
				}
				result.add(prifix);
			}else{
				result.add(prifix);
			}
		}catch(Exception e){
			HttpLog.i(LOG_TAG,"get address fail:" + e.toString());
			result = new ArrayList<String>();
			result.add(prifix);
			return result;
		}
		HttpLog.i(LOG_TAG,"no address found:" + result.toString());
		return result;
	}
	
	@Override
	public String pickAddress(String prifix){
		String result = prifix;
		// On the shown paths getAddresses never yields an empty list, so with three addresses
		// nextInt(3) picks index 0, 1 or 2 with equal chance.
		List<String> addresses = getAddresses(prifix);
		if(addresses == null || addresses.isEmpty()){
			return result;
		}
		Random rand = new Random();
		int index = rand.nextInt(addresses.size());
		return addresses.get(index);
	}
	
	private void postTask(Runnable task,long time){
		// Removing before posting keeps at most one pending run of each task, so a new schedule
		// replaces an older one.
		handler.removeCallbacks(task);
		handler.postDelayed(task, time);
	}
	
	private Runnable localLoadTask = new Runnable() {
		@Override
		public void run() {
			try{
				HttpLog.i(LOG_TAG,"get from local start:");
				AddressResponse result = dynamicManager.getAddressLocal();
				if(result != null){
					addressResponse = result;
					decryptAddresses();
					// 24 * 60 * 60 * 1000 = 86,400,000 ms: with a cached table the remote refresh
					// waits a full day.
					postTask(remoteFetchTask,24 * 60 * 60 * 1000);
					HttpLog.i(LOG_TAG, "doGetFromLocal mAddressResponse :" + addressResponse.toString());	
				}else{
					HttpLog.i(LOG_TAG, "doGetFromLocal mAddressResponse is null");
					// No usable cached table, so fetch from the server immediately.
					postTask(remoteFetchTask,0);
				}
			}catch(Exception e){
				// getAddressLocal throws when the file is absent, so a first launch lands here and
				// fetches remotely at once.
				postTask(remoteFetchTask,0);
				HttpLog.i(LOG_TAG,"get from local fail:" + e.toString());
			}
		}
	};
	
	private Runnable remoteFetchTask = new Runnable() {
		@Override
		public void run() {
			try{
				HttpLog.i(LOG_TAG,"get from remote start:");
				// "0" is sent when no version is known; otherwise the domainVersion of the current
				// response is sent.
				String version = "0";
				if(addressResponse != null && addressResponse.domainVersion != null && !"".equals(addressResponse.domainVersion)){
					version = addressResponse.domainVersion;
				}
				AddressResponse result = dynamicManager.getAddressFromRemote(version);
				// Only resultCode 0 counts as success; anything else keeps the previous addresses.
				if(result != null && result.resultCode == 0){
					addressResponse = result;
					decryptAddresses();
					postTask(remoteFetchTask,24 * 60 * 60 * 1000);
					HttpLog.i(LOG_TAG, "doGetFromRemote mAddressResponse :" + addressResponse.toString());
				}else{
					// Example: the first failure waits 1 × 3 = 3 minutes and raises the count to
					// 2, so the next failure waits 6 minutes.
					postTask(remoteFetchTask,retryCount * 3 * 60 * 1000);
					if(480 > retryCount){
						retryCount ++;
					}
				}
			}catch(Exception e){
				postTask(remoteFetchTask,retryCount * 3 * 60 * 1000);
				if(480 > retryCount){
					retryCount ++;
				}
				HttpLog.i(LOG_TAG,"get from remote fail:" + e.toString());
			}
		}
	};
	
	
	/**
	 * Replaces each non-empty address list with a new list of decrypted entries; an entry that
	 * fails to decrypt becomes null. Callers set addressResponse first, and both callers run on
	 * the handler thread.
	 */
	private void decryptAddresses(){
		for(AddressInfo address:addressResponse.appServiceList){
			if(address.addressList == null || address.addressList.isEmpty()){
				continue;
			}
			List<String> addressList = new ArrayList<String>();
			for(String addr:address.addressList){
				addressList.add(DynamicAddressTools.decrypt(addr));
			}
			if(!addressList.isEmpty()){
				address.addressList = addressList;
			}
		}
	}
}
