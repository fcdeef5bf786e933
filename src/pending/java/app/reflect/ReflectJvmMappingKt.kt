package app.reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.r_2

import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType

public fun <T> KFunction<out T>.getJavaConstructor(): Constructor<T>? {
  // The unchecked cast gives null when the callable maps to something other than a constructor.
  return (r_2.a(this)?.v()?.f() as? Constructor<T>)
}

public fun KProperty<*>.getJavaField(): Field? {
  return (r_2.c(this)?.q?.value as? Field)
}

public fun KProperty<*>.getJavaGetter(): Method? {
  return this.getter.getJavaMethod()
}

public fun KFunction<*>.getJavaMethod(): Method? {
  return (r_2.a(this)?.v()?.f() as? Method)
}

public fun KType.getJavaType(): Type {
  val typeImpl: KTypeImpl = (this as KTypeImpl)
  // Each fallback runs only when the previous conversion yields null.
  return (typeImpl.q()
      ?: (this as? kotlin.jvm.internal.g_2)?.q()
      ?: kotlin.reflect.a_2.b(this, false))
}
