package app.reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.r_2

import reflection.PageFactory
import reflection.PropertyRef
import reflection.TypeRef

public fun <T> PageFactory<out T>.getJavaConstructor(): Constructor<T>? {
  // The unchecked cast gives null when the callable maps to something other than a constructor.
  return (r_2.a(this)?.v()?.f() as? Constructor<T>)
}

public fun PropertyRef<*>.getJavaField(): Field? {
  return (r_2.c(this)?.q?.value as? Field)
}

public fun PropertyRef<*>.getJavaGetter(): Method? {
  return this.getter.getJavaMethod()
}

public fun PageFactory<*>.getJavaMethod(): Method? {
  return (r_2.a(this)?.v()?.f() as? Method)
}

public fun TypeRef.getJavaType(): Type {
  val typeImpl: KTypeImpl = (this as KTypeImpl)
  // Each fallback runs only when the previous conversion yields null.
  return (typeImpl.q()
      ?: (this as? kotlin.jvm.internal.g_2)?.q()
      ?: kotlin.reflect.a_2.b(this, false))
}
