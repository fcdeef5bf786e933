package app.crypto.asn1;

import asn1.Asn1EncodableVector;
import asn1.Asn1Object;
import asn1.Asn1OctetString;
import asn1.Asn1Primitive;
import asn1.Asn1Sequence;
import asn1.Asn1TaggedObject;
import asn1.DerSequence;
import asn1.DerTaggedObject;

/**
 * Sequence of a required identifier and an optional explicitly tagged AlgorithmParameters2.
 */
public final class DepositSequence extends Asn1Object {
    public final WrappedValue identifier;
    public AlgorithmParameters2 optionalTag;

    public DepositSequence(Asn1Sequence sequence) {
        WrappedValue wrapped;
        // Element 0 may be a WrappedValue, an octet string, or raw encoded bytes. A null element
        // leaves identifier null. Any other type throws IllegalArgumentException.
        Object obj = sequence.getObjectAt(0);
        if ((obj instanceof WrappedValue) || obj == null) {
            wrapped = (WrappedValue) obj;
        } else {
            if (!(obj instanceof Asn1OctetString)) {
                if (!(obj instanceof byte[])) {
                    StringBuilder sb = new StringBuilder("illegal object in getInstance: ");
                    sb.append(obj.getClass().getName());
                    throw new IllegalArgumentException(sb.toString());
                }
                try {
                    Class<Asn1OctetString> cls = Asn1OctetString.class;
                    Asn1Primitive primitive = Asn1Primitive.fromBytes((byte[]) obj);
                    if (cls.isInstance(primitive)) {
                        obj = (Asn1OctetString) cls.cast(primitive);
                    } else {
                        StringBuilder sb = new StringBuilder("unexpected object: ");
                        sb.append(primitive.getClass().getName());
                        throw new IllegalStateException(sb.toString());
                    }
                } catch (Exception e) {
                    // This also catches the unexpected-type IllegalStateException just above, so
                    // every parse failure here surfaces as IllegalArgumentException.
                    StringBuilder sb = new StringBuilder("encoding error in getInstance: ");
                    sb.append(e.toString());
                    throw new IllegalArgumentException(sb.toString());
                }
            }
            wrapped = new WrappedValue((Asn1OctetString) obj);
        }
        this.identifier = wrapped;
        // The tagged element is read only when the size is exactly 2. With one element, or three
        // or more, optionalTag stays null.
        if (sequence.size() == 2) {
            Asn1TaggedObject tagged = (Asn1TaggedObject) sequence.getObjectAt(1);
            // Explicit tagging: the inner sequence sits inside the tag. The tag number is not
            // checked on read.
            Asn1Sequence inner = (Asn1Sequence) Asn1Sequence.TYPE.fromTaggedObject(tagged, true);
            AlgorithmParameters2 parameters = null;
            if ((Object) inner instanceof AlgorithmParameters2) {
                parameters = (AlgorithmParameters2) (Object) inner;
            } else if (inner != null) {
                parameters = new AlgorithmParameters2(Asn1Sequence.getInstance(inner));
            }
            this.optionalTag = parameters;
        }
    }

    @Override // asn1.Asn1Object
    public final Asn1Primitive toPrimitive() {
        Asn1EncodableVector vector = new Asn1EncodableVector(2);
        vector.add(this.identifier);
        AlgorithmParameters2 algorithmParameters2 = this.optionalTag;
        if (algorithmParameters2 != null) {
            // Written back under explicit tag 0, and only when present.
            vector.add(new DerTaggedObject(true, 0, algorithmParameters2));
        }
        return new DerSequence(vector);
    }
}
