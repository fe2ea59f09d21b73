package com.talvilin.sdk;

/**
 * Chooses the service host; only the sandbox and first live URLs are returned by getUrl, unless
 * the system property talvilin.gateway.url names another.
 */
final class UrlHandler {
  // Private member variable(s)
  private static final String URL_STAGE = "https://www-stage.talvilin.com";
  private static final String URL_SANDBOX = "https://sandbox.talvilin.com";
  private static final String URL_LIVE1 = "https://www.talvilin.com";
  private static final String URL_LIVE2 = "https://www-02.talvilin.com";
  static final String GATEWAY_URL_PROPERTY = "talvilin.gateway.url";

  /**
   * Returns the base URL for the SOAP service.
   * @param sandbox true if the transaction should be completed in the Sandbox, false otherwise.
   * @return A String reflecting the base URL for the SOAP service.
   */
  static String getUrl(boolean sandbox) {
    // The JVM system property GATEWAY_URL_PROPERTY, when set, replaces both hosts.
    String url = System.getProperty(GATEWAY_URL_PROPERTY);
    if (url != null && !url.isEmpty()) {
      return url;
    }
    // True selects sandbox, false selects the first live host.
    return sandbox ? URL_SANDBOX : URL_LIVE1;
  }
}
