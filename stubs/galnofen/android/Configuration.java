// Stand-in for the monetisation SDK's app configuration (the app implements it: com.dalmevia.GalnofenConfig).
package galnofen.android;

public interface Configuration {
	String getAppId();
	String getAppSecret();
	String getApiKey();
	String getBundledEnvars();
	AgeRating getAgeRating();
	String getBundleConfiguration();
	String getExtraApiParams();
}
