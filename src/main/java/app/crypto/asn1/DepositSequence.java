/*
 * Parses an ASN.1 sequence whose first element becomes a WrappedValue octet string and whose
 * optional second element, an explicitly tagged sequence, becomes AlgorithmParameters2.
 * toASN1Primitive writes them back as a DER sequence, with the second under explicit tag 0.
 * Parsing happens once in the constructor; optionalTag stays writable afterwards, and encoding
 * reflects whatever it holds at that time.
 */
package app.crypto.asn1;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public final class DepositSequence extends ASN1Object {
    public final WrappedValue identifier;
    public AlgorithmParameters2 optionalTag;

    public DepositSequence(ASN1Sequence sequence) {
        WrappedValue wrapped;
        Object element = sequence.getObjectAt(0);
        // An element that is already a WrappedValue, or null, is kept as is; an ASN1OctetString is
        // wrapped; any other ASN.1 type throws IllegalArgumentException naming its class.
        if ((element instanceof WrappedValue) || element == null) {
            wrapped = (WrappedValue) element;
        } else {
            if (!(element instanceof ASN1OctetString)) {
                if (!(element instanceof byte[])) {
                    StringBuilder sb = new StringBuilder("illegal object in getInstance: ");
                    sb.append(element.getClass().getName());
                    throw new IllegalArgumentException(sb.toString());
                }
                try {
                    Class<ASN1OctetString> cls = ASN1OctetString.class;
                    ASN1Primitive primitive = ASN1Primitive.fromByteArray((byte[]) element);
                    if (cls.isInstance(primitive)) {
                        element = cls.cast(primitive);
                    } else {
                        StringBuilder sb = new StringBuilder("unexpected object: ");
                        sb.append(primitive.getClass().getName());
                        throw new IllegalStateException(sb.toString());
                    }
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder("encoding error in getInstance: ");
                    sb.append(e.toString());
                    throw new IllegalArgumentException(sb.toString());
                }
            }
            wrapped = new WrappedValue((ASN1OctetString) element);
        }
        this.identifier = wrapped;
        // The second element is read only when the sequence has exactly two elements; with one, or
        // with three or more, optionalTag stays null. The tag number isn't checked here, though
        // encoding always writes tag 0.
        if (sequence.size() == 2) {
            ASN1TaggedObject tagged = (ASN1TaggedObject) sequence.getObjectAt(1);
            // The tagged object is read as explicit, and its inner sequence goes through
            // AlgorithmParameters2's positional constructor.
            ASN1Sequence inner = ASN1Sequence.getInstance(tagged, true);
            AlgorithmParameters2 parameters = null;
            if ((Object) inner instanceof AlgorithmParameters2) {
                parameters = (AlgorithmParameters2) (Object) inner;
            } else if (inner != null) {
                parameters = new AlgorithmParameters2(ASN1Sequence.getInstance(inner));
            }
            this.optionalTag = parameters;
        }
    }

    @Override // org.bouncycastle.asn1.ASN1Object
    public final ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector(2);
        vector.add(this.identifier);
        AlgorithmParameters2 algorithmParameters2 = this.optionalTag;
        if (algorithmParameters2 != null) {
            vector.add(new DERTaggedObject(true, 0, algorithmParameters2));
        }
        return new DERSequence(vector);
    }
}
