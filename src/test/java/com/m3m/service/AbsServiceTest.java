/*
 * Checks how the service layer reports failures to its ServiceCallback. A stopped server gives
 * NETWORK_ERROR with no response. A failure reply for an unknown property gives FAILED_ERROR
 * together with the parsed response. A body that is not JSON gives FAILED_ERROR with no response.
 */
package com.m3m.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.m3m.AppCase;
import com.m3m.api.FeedDetailApi;
import com.m3m.api.TestimonialApi;
import com.m3m.response.FeedDetailRes;
import com.m3m.utils.Constants.WebConstants;

import org.junit.Test;

public class AbsServiceTest extends AppCase {

    /** Keeps the failure a call reports; a success is kept as the response alone. */
    private static class Outcome implements ServiceCallback {
        ServiceException exception;
        Object response;
        /**
         * Set last in both callbacks, so a test that polls it with waitFor reads exception and
         * response already filled.
         */
        boolean done;

        @Override
        public void handleOnSuccess(Object respObj) {
            response = respObj;
            done = true;
        }

        @Override
        public void handleOnFailure(ServiceException exception, Object respObj) {
            this.exception = exception;
            response = respObj;
            done = true;
        }
    }

    @Test
    public void failedConnectionReportsNetworkError() throws Exception {
        server.stop();
        final Outcome outcome = new Outcome();
        TestimonialApi api = new TestimonialApi(outcome);
        api.getTestimonialFeed();
        api.execute();
        waitFor(() -> outcome.done);
        assertEquals(WebConstants.NETWORK_ERROR, outcome.exception.getErrorCode());
        assertNull(outcome.response);
    }

    @Test
    public void failureCodeOrMalformedBodyReportsFailure() throws Exception {
        final Outcome outcome = new Outcome();
        FeedDetailApi api = new FeedDetailApi(outcome);
        api.getFeedDetail("999");
        api.execute();
        waitFor(() -> outcome.done);
        assertEquals(WebConstants.FAILED_ERROR, outcome.exception.getErrorCode());
        // The failure still carries the parsed body, so the server's message can be read from it.
        assertEquals("No property with id 999", ((FeedDetailRes) outcome.response).getMessage());
        Outcome malformed = new Outcome();
        // handleResponse is called directly with no request, and the assertions right after it
        // rely on the callback having fired before it returns.
        new TestimonialApi(malformed).handleResponse("not json");
        assertEquals(WebConstants.FAILED_ERROR, malformed.exception.getErrorCode());
        assertNull(malformed.response);
    }
}
