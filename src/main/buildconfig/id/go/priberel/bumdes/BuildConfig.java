package id.go.priberel.bumdes;

/**
 * Hand-written build settings; Maven fills the values from its properties app.version.code and
 * api.base.url (pom.xml) when it copies this file into target/generated-sources.
 */
public final class BuildConfig {
  public static final String APP_VERSION_CODE = "${app.version.code}";
  public static final String API_BASE_URL = "${api.base.url}";

  private BuildConfig() {
  }
}
