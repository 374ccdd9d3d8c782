// Stand-in for dagger 1's internal Linker (obfuscated).
package dagger.a;

public interface o {
	d_2<?> a(String key, Object requiredBy, ClassLoader classLoader);
}
