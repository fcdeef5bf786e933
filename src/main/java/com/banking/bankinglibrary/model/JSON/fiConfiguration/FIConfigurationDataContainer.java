/*
 * Acts as the root object for the FI configuration JSON, mapping each top-level key to its own
 * section object; field initializers pre-build every section, so an absent section keeps its
 * defaults. Parsing runs through two hooks used by PostConversionAdapterFactory. intercept parses
 * the "navigation" subtree with a separately configured Gson and stores the result on the
 * container. postDeSerialization then scans that navigation for mailto and tel links to fill in FI
 * email and phone contacts that are still empty, so it only finds items if intercept has stored
 * them first. The getters return the live section objects, so any change made through one is seen
 * by every holder.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import android.net.Uri;

import com.banking.bankinglibrary.model.JSON.navigation.NavigationTypeAdapters;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BrandingConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import com.google.gson.reflect.TypeToken;

public class FIConfigurationDataContainer extends BaseDataContainer implements PostConversionAdapterFactory.IPostConvertible,
        PostConversionAdapterFactory.Interceptor {

    //Primary Configuration
    @SerializedName("credential")
    private CredentialConfiguration credential = new CredentialConfiguration();
    @SerializedName("fi")
    private FISpecificConfiguration fi = new FISpecificConfiguration();
    @SerializedName("login")
    private UnSecureLoginConfiguration login = new UnSecureLoginConfiguration();
    @SerializedName("demo")
    private DemoConfiguration demo = new DemoConfiguration();
    @SerializedName("apigee")
    private ApigeeConfig apigee = new ApigeeConfig();
    @SerializedName("pages")
    private List<LoginPageConfiguration> loginPageConfigurationList = new ArrayList<>();
    @SerializedName("ibmTrusteer")
    private TasConfiguration tas = new TasConfiguration();
    @SerializedName("webView")
    private WebViewConfiguration webViewConfig = new WebViewConfiguration();
    @SerializedName("adobeAnalytics")
    private AdobeAnalyticsConfiguration adobeAnalyticsConfiguration = new AdobeAnalyticsConfiguration();
    @SerializedName("meltatec")
    private MeltaTecConfiguration meltaTecConfiguration = new MeltaTecConfiguration();

    //Additional Feature Configurations
    @SerializedName("popio")
    private PopIOConfiguration popIOConfiguration = new PopIOConfiguration();

    //Branding configurations are loaded from the FIConfigurationDataContainer
    @SerializedName("branding")
    private BrandingConfiguration branding = new BrandingConfiguration();

    // Filled separately in intercept()
    private Navigation mNavigation = new Navigation();

    //Module Configuration
    @SerializedName("epoxyForBma")
    private EpoxyForBma epoxyForBma = new EpoxyForBma();

    @SerializedName("rdc")
    private UnsecureRDCConfig rdc = new UnsecureRDCConfig();

    public AdobeAnalyticsConfiguration getAdobeAnalyticsConfiguration() {
        return adobeAnalyticsConfiguration;
    }

    public ApigeeConfig getApigeeConfiguration() {
        return apigee;
    }

    public MeltaTecConfiguration getMeltaTecConfiguration() {
        return meltaTecConfiguration;
    }

    public CredentialConfiguration getCredential() {
        return credential;
    }

    public DemoConfiguration getDemoConfiguration() {
        return demo;
    }

    public EpoxyForBma getEpoxyForBma() {
        return epoxyForBma;
    }

    public FISpecificConfiguration getFi() {
        return fi;
    }

    /**
     * Returns the section read from the "login" key.
     */
    public UnSecureLoginConfiguration getLoginImage() {
        return login;
    }

    /**
     * Scans the list in order and returns the first page whose type equals the companion
     * TYPE_OF_PAGE value. Later pages of the same type are ignored, and the result is null when
     * the list is empty or nothing matches.
     */
    public LoginPageConfiguration getLoginPageConfiguration() {
        for (LoginPageConfiguration loginPageConfiguration : loginPageConfigurationList) {
            if (loginPageConfiguration.getPageType().equals(LoginPageConfiguration.Companion.getTYPE_OF_PAGE())) {
                return loginPageConfiguration;
            }
        }

        return null;
    }

    public Navigation getNavigation() {
        return mNavigation;
    }

    public PopIOConfiguration getPopIOConfiguration() {
        return popIOConfiguration;
    }

    public UnsecureRDCConfig getRdcConfig() {
        return rdc;
    }

    public TasConfiguration getTas() {
        return tas;
    }

    public WebViewConfiguration getWebViewConfiguration() {
        return webViewConfig;
    }

    /**
     * <p>Parses the "navigation" section of the json separately and stores it on the target container.</p>
     *
     * @param targetType   - container being de-serialized
     * @param jsonElement- json element to be de-serialized
     * @param <T>
     */
    @Override
    public <T> void intercept(T targetType, JsonElement jsonElement) {
        // getAsJsonObject throws if the root element is not a JSON object, so this hook assumes an
        // object root.
        if (jsonElement.getAsJsonObject().has("navigation")) {
            JsonElement navigationElem = jsonElement.getAsJsonObject().get("navigation");
            // A navigation value that is present but JSON null is skipped, leaving the target's
            // existing navigation in place.
            if (navigationElem != null && !(navigationElem instanceof JsonNull)) {
                // The subtree is turned back into a string and parsed by a fresh Gson whose
                // factories handle the navigation's widget and item types. A new
                // PostConversionAdapterFactory is registered too, applying the same
                // post-conversion adapter inside the navigation tree.
                String navigationElemJsonStr = navigationElem.toString();
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapterFactory(NavigationTypeAdapters.widgetTypeAdapterFactory());
                gsonBuilder.registerTypeAdapterFactory(NavigationTypeAdapters.itemTypeAdapterFactory());
                PostConversionAdapterFactory factory = new PostConversionAdapterFactory();
                gsonBuilder.registerTypeAdapterFactory(factory);
                // The TypeToken round trip resolves to the plain Navigation type. The parsed tree
                // is stored on targetType, not on this object, and a target of any other class
                // fails the cast with ClassCastException.
                Navigation navigation = (Navigation) gsonBuilder.create().fromJson(navigationElemJsonStr, TypeToken.get(new TypeToken<Navigation>() {
                }.getType()).getType());
                ((FIConfigurationDataContainer) targetType).setNavigation(navigation);
            }
        }
    }

    /**
     * <p>
     * Hook (IPostConvertible) supported by PostConversionAdapterFactory, run after the json has been converted.
     * Fills the FI email and phone from the public "mailto" and "tel" navigation items when they are not configured.
     * </p>
     */
    @Override
    public void postDeSerialization() {

        // Reads mNavigation, so the contacts found depend on intercept having stored the parsed
        // navigation before this runs.
        List<Item> navigationItemsList = this.mNavigation.getNavigationItemsList();
        for (Item navigationItem : navigationItemsList) {
            // Only PublicItem entries are examined, and the scheme is compared case-insensitively,
            // so "MAILTO:" also matches. A URL with no scheme matches neither branch because
            // equalsIgnoreCase(null) is false.
            if (navigationItem instanceof PublicItem) {
                PublicItem publicItem = (PublicItem) navigationItem;
                String url = publicItem.getUrl();
                Uri uri = Utils.parseUri(url);
                String scheme = uri.getScheme();
                //Check for mail
                if ("mailto".equalsIgnoreCase(scheme)) {
                    FISpecificConfiguration.Email email = fi.getEmail();
                    // Fills the email only while its address is empty, so an address already
                    // configured is kept and the first mailto item with a non-empty address wins.
                    // If that part is empty, the email stays invalid and a later mailto item can
                    // still fill it.
                    if (!email.isValid()) {
                        email.setLabel(publicItem.getLabel());
                        email.setAddress(uri.getSchemeSpecificPart());
                    }
                } else if ("tel".equalsIgnoreCase(scheme)) {
                    FISpecificConfiguration.Phone phone = fi.getPhone();
                    // Uses the same first-usable-item rule for phones, keyed on the number being
                    // empty.
                    if (!phone.isValid()) {
                        phone.setLabel(publicItem.getLabel());
                        // The scheme-specific part is everything after the scheme's colon, so
                        // "tel:5550100" stores 5550100; the label is replaced with the item's
                        // label too.
                        phone.setPhoneNumber(uri.getSchemeSpecificPart());
                    }
                }
            }
        }
    }

    /**
     * Replaces the navigation wholesale; intercept uses this to store the separately parsed tree.
     */
    public void setNavigation(Navigation navigation) {
        this.mNavigation = navigation;
    }
}
