package app.typecheck

import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassIdentifier
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement as SourceInfo
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

/**
 * Sets the shared flag when a visited annotation is the repeatable-annotation container marker
 * (JvmAbi); the caller reads the flag after
 * visiting.
 */
internal class TypeMatchVisitor(private val found: Ref.BooleanRef) : KotlinJvmBinaryClass.AnnotationVisitor {

    override fun visitAnnotation(superType: ClassIdentifier, currentType: SourceInfo): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        // Returning null declines to visit further into this supertype.
        if (superType == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) found.element = true
        return null
    }

    override fun visitEnd() {

    }

}
