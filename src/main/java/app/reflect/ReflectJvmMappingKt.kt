package app.reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type

import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod
import kotlin.reflect.jvm.javaType

import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType

public fun <T> KFunction<out T>.getJavaConstructor(): Constructor<T>? {
  // Null when the callable maps to something other than a constructor.
  return this.javaConstructor
}

public fun KProperty<*>.getJavaField(): Field? {
  return this.javaField
}

public fun KProperty<*>.getJavaGetter(): Method? {
  return this.getter.getJavaMethod()
}

public fun KFunction<*>.getJavaMethod(): Method? {
  return this.javaMethod
}

public fun KType.getJavaType(): Type {
  // kotlin-reflect's own mapping: the computed Java type of a reflected type, else the one
  // built from the Kotlin type.
  return this.javaType
}
