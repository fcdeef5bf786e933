package app.typecheck

import app.names.ClassIdentifier
import app.sources.SourceInfo
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.u_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2

/**
 * Sets the shared flag when a visited supertype equals u_2.b; the caller reads the flag after
 * visiting.
 */
internal class TypeMatchVisitor(private val found: Ref.BooleanRef) : o_2.c_2 {

    override fun b(superType: ClassIdentifier, currentType: SourceInfo): o_2.a_2? {
        // Returning null declines to visit further into this supertype.
        if (superType == u_2.b) found.element = true
        return null
    }

    override fun a() {

    }

}
