package com.banking.bankinglibrary.notifications.ns;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * <p>Serializable destination for ns.</p>
 */
@Root(name = "destination", strict = false)
@Namespace(prefix = "ns4", reference = "http://schema.intuit.com/domain/banking/notification/v2")
@Order(elements = {"id", "contactInfo", "nickname", "protocol", "platform", "devicetype", "activated",
    "default", "enrolledDateTime"})
public final class Destination {

  // The enum constant names match their wire values, so serialization by name and by toString
  // agree.
  public enum Protocol {
    PUSH("PUSH"), EMAIL("EMAIL"), SMS("SMS");

    public final String mValue;

    Protocol(String value) {
      mValue = value;
    }

    @Override
    public final String toString() {
      return mValue;
    }
  }

  @Element(name = "id")
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private String mId;

  @Element(name = "contactInfo")
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private String mContactInfo;

  @Element(name = "nickname", required = false)
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private String mName;

  @Element(name = "protocol")
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private Protocol mProtocol;

  @Element(name = "platform", required = false)
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private String mPlatform;

  @Element(name = "devicetype", required = false)
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private String mDeviceType;

  // Primitive and required, so a parsed document missing this element fails instead of defaulting
  // to false.
  @Element(name = "activated")
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private boolean mIsActivated;

  @Element(name = "default")
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private boolean mIsDefault;

  // Required on serialization, so the empty string set by the constructors is written as an empty
  // element rather than omitted.
  @Element(name = "enrolledDateTime")
  @Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
  private String mEnrolledDateTime;

  /**
   * Default constructor.
   */
  public Destination() {
    this.mId = "";
    this.mName = "";
    this.mContactInfo = "";
    this.mDeviceType = "";
    // A destination with no protocol is never matched by the push lookups in DestinationList.
    this.mProtocol = null;
    this.mPlatform = "";
    this.mEnrolledDateTime = "";
    // New destinations are created active and not default; no setter changes either flag.
    this.mIsActivated = true;
    this.mIsDefault = false;
  }

  /**
   * Creates a destination with the given details.
   *
   * @param contactInfo  The contact info where messages will be sent.
   * @param name         Name of the destination.
   * @param deviceType   The device type.
   * @param protocol     The notification protocol.
   * @param platform     The platform string.
   */
  public Destination(String contactInfo, String name, String deviceType, Protocol protocol, String platform) {
    // The id stays empty until the server assigns one; DestinationList.findById ignores empty ids.
    this.mId = "";
    this.mName = name;
    this.mContactInfo = contactInfo;
    this.mDeviceType = deviceType;
    this.mProtocol = protocol;
    this.mPlatform = platform;
    this.mEnrolledDateTime = "";
    this.mIsActivated = true;
    this.mIsDefault = false;
  }

  /**
   * Retrieve the contact info.
   *
   * @return the contact info.
   */
  public final String getContactInfo() {
    return mContactInfo;
  }

  /**
   * Retrieve the id of the destination.
   *
   * @return The id string.
   */
  public final String getId() {
    return mId;
  }

  /**
   * Retrieve the name of the destination.
   *
   * @return the string.
   */
  public final String getName() {
    return mName;
  }

  /**
   * Retrieve the platform string.
   *
   * @return The mPlatform.
   */
  public final String getPlatform() {
    return mPlatform;
  }

  /**
   * Retrieve the protocol of the destination.
   *
   * @return The protocol.
   */
  public final Protocol getProtocol() {
    return mProtocol;
  }

  /**
   * Set the contactInfo string.
   *
   * @param contactInfo the contact info to set.
   */
  public final void setContactInfo(String contactInfo) {
    mContactInfo = contactInfo;
  }

  /**
   * Set the device type for the destination.
   *
   * @param deviceType The device type to set.
   */
  public final void setDeviceType(String deviceType) {
    mDeviceType = deviceType;
  }

  /**
   * Set the name for the destination.
   *
   * @param name The name to set.
   */
  public final void setName(String name) {
    mName = name;
  }

  /**
   * Set the platform string.
   *
   * @param platform The platform to set.
   */
  public final void setPlatform(String platform) {
    mPlatform = platform;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder("Destination{");
    sb.append("mId='").append(mId).append('\'');
    sb.append(", mContactInfo='").append(mContactInfo).append('\'');
    sb.append(", mName='").append(mName).append('\'');
    sb.append(", mProtocol=").append(mProtocol);
    sb.append(", mIsActivated=").append(mIsActivated);
    sb.append(", mIsDefault=").append(mIsDefault);
    sb.append(", mPlatform='").append(mPlatform).append('\'');
    sb.append(", mDeviceType='").append(mDeviceType).append('\'');
    sb.append(", mEnrolledDateTime='").append(mEnrolledDateTime).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
