/*
 * Empty interface with no members, used only as a type tag.
 */
package com.zalmevik.hitvgame.sdk.callback;

public interface SdkMarker {

}
