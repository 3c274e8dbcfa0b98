// Stand-in for Realm Java's io.realm.annotations.PrimaryKey (Realm's native library can't load on a
// desktop JVM, and only Realm 10.x is served). Kept at run time: the in-memory store finds the key
// field by it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
