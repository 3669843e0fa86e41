package com.velvovan.ppsKit;

/** Holds the body of a call's response for getDataStoreInfo. */
public class PPS_ResponseHandler {
	public String responseData;
}
