/*
 * Dagger binding that fills the dependency field of an HttpRequest.Factory. attach looks up the
 * binding under the key "com.vungle.publisher.bt", getDependencies reports it, and injectMembers
 * reads from it, so attach must run before any injection.
 */
package com.vungle.publisher.net.http;

import com.vungle.publisher.HttpRequestDependency;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding that injects the members of {@link HttpRequest.Factory}.
 */
public final class HttpRequest$Factory$$InjectAdapter extends Binding<HttpRequest.Factory>
		implements MembersInjector<HttpRequest.Factory> {
	private Binding<HttpRequestDependency> dependencyAdapter;

	public HttpRequest$Factory$$InjectAdapter() {
		// A null provide key with a members key registers this binding for members injection only,
		// not as a singleton.
		super(null, "members/com.vungle.publisher.net.http.HttpRequest$Factory", false, HttpRequest.Factory.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void attach(Linker linker) {
		dependencyAdapter = (Binding<HttpRequestDependency>) linker.requestBinding("com.vungle.publisher.bt", HttpRequest.Factory.class, getClass().getClassLoader());
	}

	@Override
	public final void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectBindings) {
		// Listed under injectBindings because it feeds a field, not a constructor.
		injectBindings.add(dependencyAdapter);
	}

	/** Injects the dependency field of the given factory. */
	@Override
	public final void injectMembers(HttpRequest.Factory factory) {
		// Each call asks the binding for a value, so whether factories share one instance depends
		// on that binding's scope.
		factory.dependency = dependencyAdapter.get();
	}
}
