/*
 * Root model that Gson fills from the user configuration JSON, one field per feature section, on
 * top of BaseDataContainer. Each section object starts as a default instance, so a missing key
 * leaves a usable empty object and a missing flag reads false. Two hooks refine the result:
 * intercept parses the navigation element with its own Gson builder and stores it through
 * setNavigation, and postDeSerialization hands the profile status list to its configuration object
 * and copies two apx authentication flags into PrefsStore. Several getters reach through the apx
 * authentication tree to return URLs, paths and the TOTP prompt flag.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.navigation.NavigationTypeAdapters;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.banking.PrefsStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import com.google.gson.reflect.TypeToken;

public class UserConfigurationDataContainer extends BaseDataContainer
        implements PostConversionAdapterFactory.IPostConvertible, PostConversionAdapterFactory.Interceptor {

    /**
     * No default, so getFiBaseUrl returns null when the key is absent.
     */
    @SerializedName("fiBaseUrl")
    private String fiBaseUrl;

    /**
     * Primitive flags in this class read false when their key is missing.
     */
    @SerializedName("crossTinTransferEnabled")
    private boolean crossTinTransferEnabled;

    /**
     * An explicit JSON null for a section replaces its default with null, so the defaults only
     * cover missing keys.
     */
    @SerializedName("rdc")
    private RDCConfiguration rdc = new RDCConfiguration();

    @SerializedName("billPay")
    private BillPayConfiguration billPay = new BillPayConfiguration();

    @SerializedName("jhapaycenter")
    private JHAConfiguration jhaConfiguration = new JHAConfiguration();

    @SerializedName("pridaliaZelle")
    private PridaliaZelleConfiguration pridaliaZelleConfiguration = new PridaliaZelleConfiguration();

    @SerializedName("transfer")
    private TransferConfiguration transfer = new TransferConfiguration();

    @SerializedName("crossSell")
    private CrossSellConfiguration crossSell = new CrossSellConfiguration();

    @SerializedName("p2p")
    private P2PConfiguration p2p = new P2PConfiguration();

    @SerializedName("purchaseRewards")
    private PurchaseRewardsConfiguration purchaseRewards = new PurchaseRewardsConfiguration();

    @SerializedName("accounts")
    private AccountsConfiguration accounts = new AccountsConfiguration();

    @SerializedName("branding")
    private BrandingConfiguration branding = new BrandingConfiguration();

    @SerializedName("alerts")
    private AlertsConfiguration alerts = new AlertsConfiguration();

    @SerializedName("login")
    private SecureLoginImageConfiguration login = new SecureLoginImageConfiguration();

    @SerializedName("templatecard")
    private TemplateCardConfiguration templateCards = new TemplateCardConfiguration();

    @SerializedName("userSupportOptionsEnabled")
    private boolean userSupportOptionsEnabled;

    @SerializedName("fiVipTokenEnabled")
    private boolean fiVipTokenEnabled;

    @SerializedName("mobileAccessEnabled")
    private boolean mobileAccessEnabled;

    /**
     * Has no SerializedName, so normal conversion leaves the default; it is replaced only by intercept
     * when "navigation" is present and non-null.
     */
    private Navigation mNavigation = new Navigation();

    @SerializedName("touchIdAuthenticationEnabled")
    private boolean touchIdAuthenticationEnabled;

    @SerializedName("settings")
    private SettingsConfiguration mSettingsConfiguration = new SettingsConfiguration();

    @SerializedName("apigee")
    private ApigeeConfiguration apiGee = new ApigeeConfiguration();

    @SerializedName("pelnoVia")
    private PelnoViaConfiguration pelnoVia = new PelnoViaConfiguration();

    /**
     * Read from the profileStatus key and left as an empty list when that key is missing;
     * postDeSerialization passes it on to mProfileStatusConfiguration.
     */
    @SerializedName("profileStatus")
    private List<ProfileStatus> mProfileStatuses = new ArrayList<>();

    @SerializedName("quickLinks")
    private QuickLinksConfiguration mQuickLinksConfiguration = new QuickLinksConfiguration();

    /**
     * Carries no SerializedName; its statuses are supplied by postDeSerialization from
     * mProfileStatuses rather than read from the profileStatus key directly.
     */
    private ProfileStatusConfiguration mProfileStatusConfiguration = new ProfileStatusConfiguration();

    /**
     * The flags written in postDeSerialization and the URL getters below all read through this
     * object's authentication part.
     */
    @SerializedName("apx")
    private APXConfiguration mApxConfiguration = new APXConfiguration();

    @SerializedName("epoxy")
    private EpoxyCBSConfiguration epoxyCBSConfiguration = new EpoxyCBSConfiguration();

    @SerializedName("segmint")
    private SegmintConfiguration segmintConfiguration = new SegmintConfiguration();

    @SerializedName("accountPreferences")
    private AccountPreferencesConfiguration accountPreferences = new AccountPreferencesConfiguration();

    /**
     * Parses the "navigation" element separately with its own builder and sets the result on the model.
     *
     * @param model    the converted container
     * @param jsObject the source JSON
     */
    @Override
    public <T> void intercept(T model, JsonElement jsObject) {
        // Works on the raw JSON object; a missing navigation key, or one set to JSON null, leaves
        // the default Navigation in place.
        if (jsObject.getAsJsonObject().has("navigation")) {
            JsonElement navigation = jsObject.getAsJsonObject().get("navigation");
            // has() is true for a key mapped to JSON null, which arrives as JsonNull, so this
            // check keeps that case on the default.
            if (navigation != null && !(navigation instanceof JsonNull)) {
                // The element is turned back into JSON text and parsed again by a separate Gson
                // built with the navigation item and widget adapter factories plus a fresh
                // PostConversionAdapterFactory.
                String json = navigation.toString();
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapterFactory(NavigationTypeAdapters.itemTypeAdapterFactory());
                builder.registerTypeAdapterFactory(NavigationTypeAdapters.widgetTypeAdapterFactory());
                PostConversionAdapterFactory factory = new PostConversionAdapterFactory();
                builder.registerTypeAdapterFactory(factory);
                // The anonymous TypeToken subclass captures Navigation as the target type, and
                // TypeToken.get(type).getType() returns that same type.
                Type type = new TypeToken<Navigation>() {
                }.getType();
                // The model is cast to this class, so the interceptor expects to be called with
                // the container it belongs to.
                Navigation nav = (Navigation) builder.create().fromJson(json, TypeToken.get(type).getType());
                ((UserConfigurationDataContainer) model).setNavigation(nav);
            }
        }
    }

    /**
     * Allows implementers of this interface to perform any post
     * serialization/deserialization procedures.
     */
    @Override
    public void postDeSerialization() {
        // Guards against a null configuration object; the list passed is empty rather than null
        // when profileStatus was absent.
        if (mProfileStatusConfiguration != null) {
            mProfileStatusConfiguration.setProfileStatuses(mProfileStatuses);
        }

        // Stores the apx authentication and TOTP enabled flags in PrefsStore under fixed keys, so
        // the values from each conversion can be read through preferences without this container.
        PrefsStore.putBoolean("apxAuthenticationEnabled", mApxConfiguration.getAuthentication().isEnabled());
        PrefsStore.putBoolean("totpEnabled", mApxConfiguration.getAuthentication().getTotp().isEnabled());
    }

    public AccountPreferencesConfiguration getAccountPreferences() {
        return accountPreferences;
    }

    public AccountsConfiguration getAccounts() {
        return accounts;
    }

    public AlertsConfiguration getAlerts() {
        return alerts;
    }

    public ApigeeConfiguration getApigee() {
        return apiGee;
    }

    public BillPayConfiguration getBillPay() {
        return billPay;
    }

    public BrandingConfiguration getBranding() {
        return branding;
    }

    public CrossSellConfiguration getCrossSell() {
        return crossSell;
    }

    public EpoxyCBSConfiguration getEpoxyCBSConfiguration() {
        return epoxyCBSConfiguration;
    }

    public String getFiBaseUrl() {
        return fiBaseUrl;
    }

    public PridaliaZelleConfiguration getPridaliaZelleConfiguration() {
        return pridaliaZelleConfiguration;
    }

    /**
     * Follows apx authentication, totp, prompt and app URL in turn; getMicrosoftAuthenticatorUrl,
     * getTotpPromptUrl and isTotpPromptEnabled read the same chain and stop at different points.
     */
    public String getGoogleAuthenticatorUrl() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().getAppUrl().getGoogleAuthenticator();
    }

    public JHAConfiguration getJHAConfiguration() {
        return jhaConfiguration;
    }

    public SecureLoginImageConfiguration getLoginImage() {
        return login;
    }

    public String getMicrosoftAuthenticatorUrl() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().getAppUrl().getMicrosoftAuthenticator();
    }

    public PelnoViaConfiguration getPelnoVia() {
        return pelnoVia;
    }

    /**
     * Returns the default empty Navigation until intercept finds a non-null navigation element.
     */
    public Navigation getNavigation() {
        return mNavigation;
    }

    /**
     * Called by intercept with the separately parsed navigation, replacing the default instance.
     */
    public void setNavigation(Navigation navigation) {
        mNavigation = navigation;
    }

    public P2PConfiguration getP2P() {
        return p2p;
    }

    public ProfileStatusConfiguration getProfileStatusConfiguration() {
        return mProfileStatusConfiguration;
    }

    public PurchaseRewardsConfiguration getPurchaseRewards() {
        return purchaseRewards;
    }

    public QuickLinksConfiguration getQuickLinks() {
        return mQuickLinksConfiguration;
    }

    public RDCConfiguration getRdc() {
        return rdc;
    }

    public SegmintConfiguration getSegmintConfiguration() {
        return segmintConfiguration;
    }

    public SettingsConfiguration getSettingsConfiguration() {
        return mSettingsConfiguration;
    }

    /**
     * Both step-up getters walk authentication and step-up auth, then pick the SRT or the transfer
     * entry and return its path.
     */
    public String getStepUpAuthenticationSRTUrl() {
        return mApxConfiguration.getAuthentication().getStepUpAuth().getStepUpAuthSRT().getStepUpAuthPath();
    }

    public String getStepUpAuthenticationTransferUrl() {
        return mApxConfiguration.getAuthentication().getStepUpAuth().getStepUpAuthTransfer().getStepUpAuthPath();
    }

    public TemplateCardConfiguration getTemplateCardConfiguration() {
        return templateCards;
    }

    public String getTotpPromptUrl() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().getTotpPromptPath();
    }

    public TransferConfiguration getTransfer() {
        return transfer;
    }

    public boolean isCrossTinTransferEnabled() {
        return crossTinTransferEnabled;
    }

    public boolean isFiVipTokenEnabled() {
        return fiVipTokenEnabled;
    }

    public boolean isMobileAccessEnabled() {
        return mobileAccessEnabled;
    }

    public boolean isTotpPromptEnabled() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().isEnabled();
    }

    public boolean isTouchIdAuthenticationEnabled() {
        return touchIdAuthenticationEnabled;
    }

    public boolean isUserSupportOptionsEnabled() {
        return userSupportOptionsEnabled;
    }
}
