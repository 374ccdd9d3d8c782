// Stand-in for dagger 1's internal Binding (obfuscated).
package dagger.a;

import dagger.MembersInjector;

import java.util.Set;

public abstract class d_2<T> implements MembersInjector<T> {
	protected final String provideKey, membersKey;
	protected final boolean singleton;
	protected final Object requiredBy;

	protected d_2(String provideKey, String membersKey, boolean singleton, Object requiredBy) {
		this.provideKey = provideKey;
		this.membersKey = membersKey;
		this.singleton = singleton;
		this.requiredBy = requiredBy;
	}

	public void attach(o linker) {}

	public void getDependencies(Set<d_2<?>> getBindings, Set<d_2<?>> injectMembersBindings) {}

	public T get() {
		throw new UnsupportedOperationException("no provider for " + membersKey);
	}
}
