// Stand-in for the Vungle SDK's HttpRequest with its injected Factory.
package com.vungle.publisher.net.http;

import com.vungle.publisher.HttpRequestDependency;

public class HttpRequest {
	public static class Factory {
		public HttpRequestDependency dependency;
	}
}
