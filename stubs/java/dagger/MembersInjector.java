// Stand-in for dagger 1's MembersInjector.
package dagger;

public interface MembersInjector<T> {
	void injectMembers(T instance);
}
