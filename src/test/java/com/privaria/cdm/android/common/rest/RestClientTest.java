/*
 * Checks two failure paths of RestClient results: a call made before any session exists, and a
 * failed call whose reason has no string of its own, which falls back to the generic error.
 */
package com.privaria.cdm.android.common.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.privaria.cdmdoctor.ServerTestCase;
import com.privaria.cdmdoctor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest extends ServerTestCase {

	/**
	 * Asserts that the call failed and turns its message id into the resource entry name, so the
	 * tests compare names instead of localized text.
	 */
	private String reason(RestResult result) {
		assertFalse(result.getResult());
		Application app = RuntimeEnvironment.getApplication();
		return app.getResources().getResourceEntryName(result.getMsgID());
	}

	@Test
	public void aCallWithoutSessionIsRefusedAndAReasonWithoutAStringFallsBackToRestError() {
		assertEquals("rest_error_no_session", reason(RestClient.getUserProfileFullById(7)));
		// Logging in first gets sendFeedback past the session check; the blank feedback then
		// fails, and the test expects the generic rest_error.
		TestSupport.loginAs("13800000007", "secret1");
		assertEquals("rest_error", reason(RestClient.sendFeedback(" ")));
	}
}
