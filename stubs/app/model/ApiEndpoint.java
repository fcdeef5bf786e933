// Stand-in for the payments SDK's endpoint description (Zelle screen of the payments SDK), not
// available from a public repository; package name as the app imports it.
package app.model;

public class ApiEndpoint {
    private final String applicationName;
    private final String baseUrl;
    private final String institutionId;
    private final String product;
    private final String token;

    public ApiEndpoint(String applicationName, String baseUrl, String institutionId, String product, String token) {
        this.applicationName = applicationName;
        this.baseUrl = baseUrl;
        this.institutionId = institutionId;
        this.product = product;
        this.token = token;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getProduct() {
        return product;
    }

    public String getToken() {
        return token;
    }
}
