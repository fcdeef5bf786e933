package api.responses;

/**
 * Handlers of XML responses: bodies and errors are read with the shared Simple XML serializer of
 * {@link ContainerResponseHandler}.
 */
public abstract class XmlResponseHandler extends ContainerResponseHandler {
}
