/*
 * Contract for starting address loading and choosing one address per key.
 */
package com.ju.lib.datacommunication.network.http.address;

public interface AddressProvider {

	public void start();
	
	public String pickAddress(String rule);
}
