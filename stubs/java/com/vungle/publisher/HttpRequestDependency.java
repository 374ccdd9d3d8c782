// Stand-in for the Vungle SDK's HttpRequestDependency type.
package com.vungle.publisher;

public class HttpRequestDependency {
}
