/*
 * Merges collections into insertion-ordered sets and strips null or empty scopes from a scope
 * list.
 */
package app.scope

import java.util.ArrayList
import java.util.LinkedHashSet

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

import kotlin.reflect.jvm.internal.impl.utils.SmartList

fun <T> plusCollections(
    a: Collection<T>?,
    collection: Collection<@JvmWildcard T>,
): Collection<T>? = when {
  collection.isEmpty() -> a
  // Returns collection itself rather than a copy. An existing LinkedHashSet is extended in place;
  // any other input is copied, dropping duplicates.
  a == null -> collection
  a is LinkedHashSet<T> -> a.apply { addAll(collection) }
  else -> LinkedHashSet(a).apply { addAll(collection) }
}

fun filterNonEmptyScopes(
    scopes: ArrayList<MemberScope>,
): SmartList<MemberScope> = SmartList<MemberScope>().apply {
  // Empty is matched by identity with the shared INSTANCE.
  for (scope in scopes) {
    // Elide empty scopes.
    if (scope != null && scope !== MemberScope.Empty.INSTANCE) add(scope)
  }
}
